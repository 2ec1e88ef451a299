/*
 * The five-minute health check runs without a log.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$14$2 extends SkyShieldLogcatCallBack {

    public void callbackLogsStr(int type, String log) {
    }
}
