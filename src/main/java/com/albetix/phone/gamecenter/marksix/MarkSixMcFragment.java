package com.albetix.phone.gamecenter.marksix;

import com.albetix.phone.gamecenter.GameType;

/**
 * The same page for the Macau Mark Six game type.
 */
public class MarkSixMcFragment extends MarkSixFragment {
    @Override
    public String getGameType() {
        return GameType.MARK_SIX_MC.type;
    }
}
