/*
 * Result of the Dunsdk restart in restoreHost; nobody waits for it.
 */
package cn.alnozo.skyshield;

import dun.dunsdk.StartCallback;

class SkyShieldTool$5 implements StartCallback {

    public void onDone(String err) {
    }
}
