/*
 * Relays the Dunsdk.asyncStart result: an empty string means success, and any other text is
 * reported as the failure reason to both the log and the callback.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$8$1 implements Runnable {
    public final SkyShieldTool$8 owner;
    public final String result;

    public SkyShieldTool$8$1(SkyShieldTool$8 owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    public void run() {
        if ("".equals(this.result)) {
            this.owner.logcat.callbackLogsStr(2, "盾初始化成功");
            this.owner.back.onResult(0, 1, "盾初始化成功");
        } else {
            this.owner.logcat.callbackLogsStr(2, "盾初始化失败:" + this.result);
            this.owner.back.onResult(2, 1, "盾初始化失败:" + this.result);
        }
    }
}
