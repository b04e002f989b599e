/*
 * Stand-in for TapTap's SDK configuration (com.tds.common.entities.TapConfig) with its Builder, as
 * TapLoginManager builds it: app context, client id and secret, region.
 */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    /** The mainland region, which the project passes; any other value means the international one. */
    public static final int REGION_CN = 1;

    public final Context context;
    public final String clientId;
    public final String clientSecret;
    public final int regionType;

    private TapConfig(Builder builder) {
        context = builder.context;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        regionType = builder.regionType;
    }

    public static class Builder {
        private Context context;
        private String clientId;
        private String clientSecret;
        private int regionType = REGION_CN;

        public Builder withAppContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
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
