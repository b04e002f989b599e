/*
 * Stand-in for the ad-mediation SDK's reward info, handed with the reward event.
 */
package com.velrilio.sdk.reward;

public class WMRewardInfo {
}
