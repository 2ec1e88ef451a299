/*
 * The old-style wheel page. It names its game type and reads its options from a WheelViewModel
 * shared at activity scope. On request it hands over to the new-style wheel room, as a dialog or
 * as a screen.
 */
package com.albetix.phone.gamecenter.wheel;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryDialog3;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The wheel in the old style; its new-style room is CenterLotteryActivity3.
 */
public class WheelFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.WHEEL.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(WheelViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        // The same "type" extra goes to either target, so both rooms read the lottery the same
        // way.
        Intent intent = new Intent(requireContext(), isDialogMode() ? CenterLotteryDialog3.class : CenterLotteryActivity3.class);
        intent.putExtra("type", getType());
        requireActivity().startActivity(intent);
        // Finishing after the start leaves the new room in place of this page.
        requireActivity().finish();
    }
}
