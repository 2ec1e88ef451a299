package com.albetix.phone.gamecenter;

import com.albetix.phone.AppConfig;
import com.albetix.phone.utils.SpUtil;

/**
 * Which look (new-style room or old-style game centre) the user last chose for a game. A game
 * never chosen follows the app's setting default_old_view.
 */
public class GameCenterStyleResp {
    private static final String KEY = "game_center_new_style_";

    public static boolean isNewStyle(String type) {
        return SpUtil.getInstance().getBooleanValue(KEY + type, !AppConfig.getInstance().getDefault_old_view());
    }

    public static void putIsNewStyle(boolean newStyle, String type) {
        SpUtil.getInstance().setBooleanValue(KEY + type, newStyle);
    }
}
