/*
 * Stand-in for TapTap's detailed player profile
 * (com.tapsdk.bootstrap.account.entities.TapUserDetails). The stand-in TapTap app knows no more of
 * a player than TapUser holds.
 */
package com.tapsdk.bootstrap.account.entities;

public class TapUserDetails extends TapUser {

    public TapUserDetails(String openid, String name) {
        super(openid, name);
    }
}
