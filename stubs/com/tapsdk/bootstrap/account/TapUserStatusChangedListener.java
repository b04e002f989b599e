/*
 * Stand-in for TapTap's sign-in state listener
 * (com.tapsdk.bootstrap.account.TapUserStatusChangedListener): told when the player is signed out.
 */
package com.tapsdk.bootstrap.account;

public interface TapUserStatusChangedListener {
    void onLogout();
}
