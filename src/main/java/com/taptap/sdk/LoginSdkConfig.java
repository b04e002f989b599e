/*
 * Mutable settings holder with public fields that default to true, true and RegionType.CN; each
 * constructor overwrites only the fields it receives.
 */
package com.taptap.sdk;

public class LoginSdkConfig {
  public boolean roundCorner = true;
  public boolean isPortrait = true;
  public RegionType regionType = RegionType.CN;

  public LoginSdkConfig() {
  }

  /**
   * regionType keeps its CN default with this constructor.
   */
  public LoginSdkConfig(boolean roundCorner, boolean isPortrait) {
    this.roundCorner = roundCorner;
    this.isPortrait = isPortrait;
  }

  public LoginSdkConfig(boolean roundCorner, boolean isPortrait, RegionType regionType) {
    this.roundCorner = roundCorner;
    this.isPortrait = isPortrait;
    this.regionType = regionType;
  }
}
