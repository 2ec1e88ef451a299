/*
 * Receives SkyHttpUtil.getOSSURLApi's answer: the fetched text, or null when no source gave one.
 * It marks the request completed for the watchdog, caches a fetched text under the key plus appId
 * (where getSkyShieldHost and getCachedHosts look), and reports it with status 1 only for "ccnew".
 */
package cn.alnozo.skyshield;

import android.text.TextUtils;

import com.tata.skycore.SkyCommonCallback;

import java.util.concurrent.atomic.AtomicBoolean;

class SkyShieldTool$17 extends SkyCommonCallback {
    public final SkyShieldTool tool;
    public final AtomicBoolean requestCompleted;
    public final String skyDunKey;
    public final SkyShieldResultCallBack back;

    public SkyShieldTool$17(SkyShieldTool tool, AtomicBoolean requestCompleted, String skyDunKey, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.requestCompleted = requestCompleted;
        this.skyDunKey = skyDunKey;
        this.back = back;
    }

    public void callback(Object result) {
        this.requestCompleted.set(true);
        int status = this.skyDunKey.equals("ccnew") ? 1 : 0;
        String text = (String) result;
        if (TextUtils.isEmpty(text)) {
            this.back.onResult(2, status, "获取失败:" + this.skyDunKey);
        } else {
            SkyShieldTool.saveToPrefs(this.skyDunKey + this.tool.appId, text.trim());
            this.back.onResult(0, status, text.trim());
        }
    }
}
