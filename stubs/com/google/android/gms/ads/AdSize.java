package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes, in dp.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
