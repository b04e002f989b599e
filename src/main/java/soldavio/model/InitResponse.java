/*
 * Answer of system/init: the SDK configuration of the game.
 */
package soldavio.model;

/**
 * The fields of Data match, one for one, the system/init block of GlobalConfig.
 */
public class InitResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Public fields filled from the answer's data object; the getters only read them.
     */
    public static class Data extends BaseModel {
        public String wxAppId;
        public String qqAppId;
        public String tapClientId;
        public String tapClientSecret;
        public String bgImage;
        public String userCenterBgImage;
        /**
         * The three booleans default to false when the answer leaves them out, while a missing
         * String field stays null.
         */
        public boolean isDeployed;
        public boolean minorPayLimitEnabled;
        public boolean debug;

        public String getWxAppId() {
            return wxAppId;
        }

        public String getQqAppId() {
            return qqAppId;
        }

        public String getTapClientId() {
            return tapClientId;
        }

        public String getTapClientSecret() {
            return tapClientSecret;
        }

        public String getBgImage() {
            return bgImage;
        }

        public String getUserCenterBgImage() {
            return userCenterBgImage;
        }

        public boolean isDeployed() {
            return isDeployed;
        }

        public boolean isMinorPayLimitEnabled() {
            return minorPayLimitEnabled;
        }

        public boolean isDebug() {
            return debug;
        }
    }
}
