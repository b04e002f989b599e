/*
 * Stand-in for TapTap's access token (com.tds.common.entities.AccessToken): the sign-in credential
 * the TapTap app hands back to the game (see TapBootstrapImpl). TapLoginManager reads accessToken
 * and macKey and passes them on to the SDK server.
 */
package com.tds.common.entities;

public class AccessToken {

    public final String accessToken;

    public final String macKey;

    public AccessToken(String accessToken, String macKey) {
        this.accessToken = accessToken;
        this.macKey = macKey;
    }
}
