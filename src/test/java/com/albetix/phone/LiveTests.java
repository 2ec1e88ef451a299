package com.albetix.phone;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LiveBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import backend.Backend;

/**
 * Helpers of the live area's tests (package live), on the start command's.
 */
public class LiveTests {

    /**
     * A guest logged in through the login screen, as a user starts; returns its backend record.
     */
    public static JSONObject loginGuest() throws Exception {
        LaunchApp.startBackend();
        AppConfig.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication(), null);
        LaunchApp.launch();
        LaunchApp.step("tap:tv_login_guest");
        return LaunchApp.backend.find("users", "id", AppConfig.getInstance().getUid());
    }

    /**
     * A seeded room as the live lists hand it on.
     */
    public static LiveBean room(String uid) {
        return JSON.parseObject(LaunchApp.backend.find("live_rooms", "uid", uid).toJSONString(), LiveBean.class);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        LaunchApp.current = Robolectric.buildActivity(cls, intent).setup().get();
        LaunchApp.settle(1500);
        return cls.cast(LaunchApp.current);
    }

    public static Backend backend() {
        return LaunchApp.backend;
    }

    public static View view(String idName) {
        return LaunchApp.view(idName);
    }

    public static Activity settle(long ms) {
        return LaunchApp.settle(ms);
    }

    public static Activity current() {
        return LaunchApp.current;
    }
}
