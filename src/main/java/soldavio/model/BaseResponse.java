/*
 * Common response envelope of numeric code, state and message, with getters for code and msg.
 */
package soldavio.model;

/**
 * 内部使用
 */
public class BaseResponse extends BaseModel {
    public int code;
    public String state;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }
}
