package com.albetix.phone.gamecenter.sicbothree;

import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.sicbo.SicBoFragment;

/**
 * The same page for the second Sic Bo game type.
 */
public class SicBoThreeFragment extends SicBoFragment {
    @Override
    public String getGameType() {
        return GameType.SIC_BO_THREE.type;
    }
}
