/*
 * Runs the network check again with a new SkyShieldTool$6 that carries the same logcat and
 * callback.
 */
package cn.alnozo.skyshield;

class SkyShieldTool$6$2 implements Runnable {
    public final SkyShieldTool$6 owner;

    public SkyShieldTool$6$2(SkyShieldTool$6 owner) {
        this.owner = owner;
    }

    public void run() {
        SkyShieldTool.getInstance().checkNetwork(new SkyShieldTool$6(this.owner.tool, this.owner.logcat, this.owner.back));
    }
}
