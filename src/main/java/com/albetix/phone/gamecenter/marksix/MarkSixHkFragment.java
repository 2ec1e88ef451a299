/*
 * Mark Six variant that reports the HK game type and hides the title bar's open-new-game control.
 * Everything else is inherited from MarkSixFragment.
 */
package com.albetix.phone.gamecenter.marksix;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albetix.phone.gamecenter.GameType;

public class MarkSixHkFragment extends MarkSixFragment{
    @Override
    public String getGameType() {
        return GameType.MARK_SIX_HK.type;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that the root binding and title bar already exist.
        mRootBinding.titleBar.getBinding().openNewgame.setVisibility(View.GONE);
    }
}
