package com.albetix.phone.gamecenter.shishithree;

import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.shishi.ShiShiFragment;

/**
 * The same page for the second Shi Shi Cai game type.
 */
public class ShiShiThreeFragment extends ShiShiFragment {
    @Override
    public String getGameType() {
        return GameType.SHISHI_THREE.type;
    }
}
