/*
 * Stand-in for TapTap's detailed player profile
 * (com.tapsdk.bootstrap.account.entities.TapUserDetails). No member of it is read.
 */
package com.tapsdk.bootstrap.account.entities;

public class TapUserDetails {
}
