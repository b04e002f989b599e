/*
 * Stand-in for the Mintegral SDK's internal campaign of a splash ad.
 */
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
}
