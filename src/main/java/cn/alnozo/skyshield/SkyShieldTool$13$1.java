/*
 * Passes the result of the fallback getHostUrl("webapi") call in SkyShieldTool$13.onFailure on to
 * the original callback with status always 1, and resets requestCount when the code is 0.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$13$1 implements SkyShieldResultCallBack {
    public final SkyShieldTool$13 owner;


    public SkyShieldTool$13$1(SkyShieldTool$13 owner) {
        this.owner = owner;
    }

    public void onResult(int code, int status, String message) {
        if (code == 0) {
            if (this.owner.back != null) {
                this.owner.back.onResult(0, 1, message);
            }
            this.owner.tool.requestCount = 0;
        } else {
            if (this.owner.back != null) {
                this.owner.back.onResult(code, 1, message);
            }
        }
    }
}
