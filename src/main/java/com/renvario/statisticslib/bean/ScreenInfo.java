/*
 * Plain holder for the display width and height in pixels and the scaled density, filled by
 * ScreenUtil.getScreenInfo.
 */
package com.renvario.statisticslib.bean;

public class ScreenInfo {
    public int widthPixels;
    public int heightPixels;
    public float scaledDensity;
}
