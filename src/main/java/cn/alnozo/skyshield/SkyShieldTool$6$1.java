/*
 * Runs when the Dunsdk configuration fetch ends. On code 0 the message is the key handed to
 * startDunKey; on any other code the failure goes to the waiting callback and is logged.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$6$1 implements SkyShieldResultCallBack {
    public final SkyShieldTool$6 owner;

    public SkyShieldTool$6$1(SkyShieldTool$6 owner) {
        this.owner = owner;
    }

    public void onResult(int code, int status, String message) {
        if (this.owner.logcat != null) {
            this.owner.logcat.callbackLogsStr(2, "初始化盾配置完成");
        }
        if (code == 0) {
            SkyShieldTool.getInstance().startDunKey(message, new SkyShieldTool$6$1$1(this), new SkyShieldTool$6$1$2());
        } else {
            this.owner.back.onResult(code, status, message);
            if (this.owner.logcat != null) {
                this.owner.logcat.callbackLogsStr(2, "初始化盾配置失败:" + message);
            }
        }
    }
}
