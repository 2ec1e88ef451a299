/*
 * Result of the Dunsdk restart in restoreHost; nobody waits for it.
 */
package cn.alnozo.skyshield;

import dun.dunsdk.StartCallback;

class SkyShieldTool$4 implements StartCallback {

    public void onDone(String err) {
    }
}
