/*
 * Response payload carrying a time value and two signature strings; only time and vsign have
 * getters.
 */
package soldavio.model;

/**
 * 内部使用，固定返回
 */
public class SignedResponse extends BaseModel {

    public String time;
    public String vsign;
    public String sign;

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }
}
