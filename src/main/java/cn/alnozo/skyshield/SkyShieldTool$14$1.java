/*
 * Result of the five-minute health check; the check itself switches the proxies, so nothing is
 * left to do here.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$14$1 implements SkyShieldResultCallBack {

    public void onResult(int state, int type, String url) {
    }
}
