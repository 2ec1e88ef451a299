// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer, not served): the global
// player settings (show type, render type, media codec), kept for the players to read.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int sShowType;
    private static int sRenderType;
    private static boolean sMediaCodec;
    private static boolean sMediaCodecTexture;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        sMediaCodecTexture = true;
    }
}
