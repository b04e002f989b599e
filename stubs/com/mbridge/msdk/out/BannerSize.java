/*
 * Stand-in for the Mintegral SDK's banner size: a size type and its width and height in dp.
 */
package com.mbridge.msdk.out;

public class BannerSize {

    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
