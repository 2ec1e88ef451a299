/*
 * Passes the result of startDunKey on to the callback waiting in SkyShieldTool$6.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$6$1$1 implements SkyShieldResultCallBack {
    public final SkyShieldTool$6$1 owner;

    public SkyShieldTool$6$1$1(SkyShieldTool$6$1 owner) {
        this.owner = owner;
    }

    public void onResult(int code, int status, String message) {
        this.owner.owner.back.onResult(code, status, message);
    }
}
