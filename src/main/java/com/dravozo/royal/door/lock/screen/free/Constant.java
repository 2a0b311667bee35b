package com.dravozo.royal.door.lock.screen.free;

/**
 * Screen size in pixels, filled by SetttingActivity.getScreenSize and read by SettingAdapter.
 */
public class Constant {
    public static int screenWidth, screenHeight;
}
