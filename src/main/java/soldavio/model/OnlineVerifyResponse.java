/*
 * Answer of user/onlineVerify: the verification code.
 */
package soldavio.model;

/**
 * Only data.code is used; if data is null, getData().getCode() throws NullPointerException.
 */
public class OnlineVerifyResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseModel {
        public String code;

        public String getCode() {
            return code;
        }
    }
}
