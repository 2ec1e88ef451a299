/*
 * Wraps one private SharedPreferences file, renvario_trace, behind typed getters and setters for
 * the install trace. Each call looks the file up again through sp; string reads default to "" and
 * numeric reads to 0, and every write goes through apply. StartGetChannelTraceUtils writes the
 * device and GL values, and RenvaRioUtils reads the trace id when it reports a registration.
 */
package com.renvario.statisticslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 安装追踪的本地存储：device values, GL info, trace id, clipboard code and the last error.
 */
public class TraceSPUtils {
    /**
     * Shared instance through which callers reach the same preference file; the object keeps no
     * fields of its own.
     */
    public static final TraceSPUtils INSTANCE = new TraceSPUtils();

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("renvario_trace", Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        // Missing keys read as "", so callers test for emptiness rather than for null.
        return sp(context).getString(key, "");
    }

    private void set(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public void setTraceDevice(Context context, int width, int height, float scale, String hostIP, String phoneModel, String phoneVersion) {
        // All six device values go through one editor, so they are committed together.
        sp(context).edit().putInt("width", width).putInt("height", height).putFloat("scale", scale)
                .putString("hostIP", hostIP).putString("phoneModel", phoneModel).putString("phoneVersion", phoneVersion).apply();
    }

    public int getTraceWidth(Context context) {
        return sp(context).getInt("width", 0);
    }

    public int getTraceHeith(Context context) {
        return sp(context).getInt("height", 0);
    }

    public float getTraceScale(Context context) {
        return sp(context).getFloat("scale", 0f);
    }

    public String getTraceHostIP(Context context) {
        return get(context, "hostIP");
    }

    public String getTracePhoneModel(Context context) {
        return get(context, "phoneModel");
    }

    public String getTracePhoneVersion(Context context) {
        return get(context, "phoneVersion");
    }

    public void setTraceGl(Context context, String glr, String glv) {
        // StartGetChannelTraceUtils.init calls this from the renderer's onSurfaceCreated, which
        // runs on the GL thread.
        sp(context).edit().putString("glr", glr).putString("glv", glv).apply();
    }

    public String getTraceGlr(Context context) {
        return get(context, "glr");
    }

    public String getTraceGlv(Context context) {
        return get(context, "glv");
    }

    public String getTraceId(Context context) {
        return get(context, "traceId");
    }

    public void setTraceId(Context context, String traceId) {
        set(context, "traceId", traceId);
    }

    /**
     * 本机追踪标识，首次调用时生成并保存
     */
    public String getTraceIDStr(Context context) {
        String id = get(context, "traceIDStr");
        // A value stored as "" counts as absent, so a new random UUID string of 36 characters is
        // generated and saved in its place.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            set(context, "traceIDStr", id);
        }
        return id;
    }

    public String getTraceCodeStr(Context context) {
        // Stored under the key traceCode, not under traceCodeStr.
        return get(context, "traceCode");
    }

    public void setTraceCodeStr(Context context, String code) {
        set(context, "traceCode", code);
    }

    public void setTraceErr(Context context, String err) {
        set(context, "traceErr", err);
    }
}
