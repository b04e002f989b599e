/*
 * Stand-in for TapTap's sign-in state listener
 * (com.tapsdk.bootstrap.account.TapUserStatusChangedListener). No member of it is used.
 */
package com.tapsdk.bootstrap.account;

public interface TapUserStatusChangedListener {
}
