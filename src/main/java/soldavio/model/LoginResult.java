/*
 * Answer of the login and register calls: the account that is now logged in.
 */
package soldavio.model;

/**
 * Shared by the login and register calls. The QQ path in QqLoginManager passes it to
 * QqLoginCallback.onSuccess unchanged.
 */
public class LoginResult extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field is a String, so numeric values such as age or loginTime arrive as text and must
     * be parsed by the caller. An absent value is null, not 0 or empty.
     */
    public static class Data extends BaseModel {
        public String userId;
        public String token;
        public String nickname;
        public String accountName;
        public String loginPassword;
        public String phone;
        public String loginTime;
        public String email;
        public String extra;
        public String openId;
        public String unionId;
        public String age;
        /**
         * realNameState is kept as the server's raw code, just as RealNameAuthResponse keeps its
         * status as a String.
         */
        public String realNameState;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getLoginPassword() {
            return loginPassword;
        }

        public String getPhone() {
            return phone;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getEmail() {
            return email;
        }

        public String getExtra() {
            return extra;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAge() {
            return age;
        }

        public String getRealNameState() {
            return realNameState;
        }
    }
}
