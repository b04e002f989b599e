/*
 * Stand-in for the Mintegral SDK's frame of native ads; the stand-in loads none.
 */
package com.mbridge.msdk.out;

public class Frame {
}
