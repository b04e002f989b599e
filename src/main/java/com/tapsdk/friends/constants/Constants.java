/*
 * Groups the friends SDK's fixed values: the name used to pick its API client, two error codes,
 * two sets of HTTP and WebSocket base addresses, and one event code.
 */
package com.tapsdk.friends.constants;

public class Constants {

    public static class SDK_INFO {
        /**
         * Every request in TapFriendService passes this to getTdsApiClient.
         */
        public static final String NAME = "FriendsSDK";

    }

    public static class COMMON_ERROR_CODE {
        public static final int UNDEFINED = 9999;
        public static final int UNINITIALIZED = 80001;
    }

    public static class API {
        public static final String ORIGIN_BASE_URL_CN = "https://tds-tapsdk.cn.tapapis.com";

        public static final String PERSISTENT_CONNECTION_URL_CN = "wss://tds-tapsdk-ws.cn.tapapis.com/ws/taptap/v1";

        public static final String ORIGIN_BASE_URL_IO = "https://tds-tapsdk0.intl.tapapis.com";

        public static final String PERSISTENT_CONNECTION_URL_IO = "wss://tds-tapsdk.intl.tapapis.com/ws/taptap/v1";
    }

    public static class Event {
        public static final int INVITATION = 130001;

    }
}
