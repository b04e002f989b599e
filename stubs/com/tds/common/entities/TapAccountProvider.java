/*
 * Stand-in for TapTap's account provider type (com.tds.common.entities.TapAccountProvider): what
 * the sign-in module (TapBootstrapImpl) hands the other modules at init. No member of it is used.
 */
package com.tds.common.entities;

public interface TapAccountProvider {
}
