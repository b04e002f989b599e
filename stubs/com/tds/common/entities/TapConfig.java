/*
 * Stand-in for TapTap's SDK configuration (com.tds.common.entities.TapConfig) with its Builder, as
 * TapLoginManager builds it. Only the client id and the region are read (by TapFriendsImpl); the
 * app context and client secret are taken and not kept.
 */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    /** The mainland region, which the project passes; any other value means the international one. */
    public static final int REGION_CN = 1;

    public final String clientId;
    public final int regionType;

    private TapConfig(Builder builder) {
        clientId = builder.clientId;
        regionType = builder.regionType;
    }

    public static class Builder {
        private String clientId;
        private int regionType = REGION_CN;

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
