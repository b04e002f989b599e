/*
 * Stand-in for TapTap's player profile (com.tapsdk.bootstrap.account.entities.TapUser): the
 * signed-in TapTap player's id and name.
 */
package com.tapsdk.bootstrap.account.entities;

public class TapUser {

    public final String openid;

    public final String name;

    public TapUser(String openid, String name) {
        this.openid = openid;
        this.name = name;
    }
}
