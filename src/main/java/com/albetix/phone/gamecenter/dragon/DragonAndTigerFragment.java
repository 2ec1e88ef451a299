/*
 * Fits the base old-style game fragment to Dragon and Tiger: it supplies the game's type code,
 * obtains its view model at activity scope and handles the jump to the new-style room.
 */
package com.albetix.phone.gamecenter.dragon;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.CenterLotteryDialog5;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * Dragon and Tiger in the old style; its new-style room is CenterLotteryActivity5.
 */
public class DragonAndTigerFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.DRAGON_TIGER.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the activity, so this is the same instance GameCenterOldStyleActivity loads.
        return new ViewModelProvider(requireActivity()).get(DragonAndTigerViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        // In dialog mode the new style opens as the dialog variant, otherwise as the full
        // activity. Either way the game type travels in the "type" extra and the current host
        // finishes.
        Intent intent = new Intent(requireContext(), isDialogMode() ? CenterLotteryDialog5.class : CenterLotteryActivity5.class);
        intent.putExtra("type", getType());
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }
}
