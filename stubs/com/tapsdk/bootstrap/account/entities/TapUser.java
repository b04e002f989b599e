/*
 * Stand-in for TapTap's player profile (com.tapsdk.bootstrap.account.entities.TapUser). No member
 * of it is read.
 */
package com.tapsdk.bootstrap.account.entities;

public class TapUser {
}
