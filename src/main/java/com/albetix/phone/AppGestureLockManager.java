package com.albetix.phone;

import android.text.TextUtils;

import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;

/**
 * Whether the gesture lock guards the app: the logged-in user switched it on ("setLock" + id)
 * and has a gesture password.
 */
public class AppGestureLockManager {
    public static final AppGestureLockManager INSTANCE = new AppGestureLockManager();

    public boolean needShowLockView() {
        if (AppConfig.getInstance().getUserBean() == null) {
            return false;
        }
        return SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false)
                && !TextUtils.isEmpty(SpUtil.getInstance().getStringValue(PatternHelper.GESTURE_PWD_KEY));
    }
}
