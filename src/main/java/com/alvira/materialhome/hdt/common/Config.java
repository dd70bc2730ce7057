package com.alvira.materialhome.hdt.common;

/**
 * Screen size in pixels, read by the splash screen.
 */
public class Config {
    public static int width;
    public static int height;
}
