/*
 * Enumerates the home tab kinds, each with a fixed integer tab id.
 */
package com.albetix.phone.home

enum class HomeTabDef(val tabId: Int) {
    UNKNOWN(0),
    HOME(1),
    RECHARGE(2),
    GAME(3),
    MINE(4);
}
