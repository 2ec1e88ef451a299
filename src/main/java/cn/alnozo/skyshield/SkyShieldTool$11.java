/*
 * Ends requestHost's fetch: clears fetching, so waiting callers go on, and passes the result on.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$11 implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack back;

    public SkyShieldTool$11(SkyShieldTool tool, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.back = back;
    }

    public void onResult(int code, int status, String message) {
        this.tool.fetching = false;
        this.back.onResult(code, status, message);
    }
}
