/*
 * The old-style Sic Bo page. It names its game type and reads its options from an activity-scoped
 * SicboViewModel. On request it opens the new-style room, as a dialog or as a screen, and closes
 * itself.
 */
package com.albetix.phone.gamecenter.sicbo;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryDialog1;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * Sic Bo (Fast 3) in the old style.
 */
public class SicBoFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.SIC_BO.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(SicboViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        // isDialogMode picks the dialog or the full-screen room. The lottery type from getType
        // goes along as the "type" extra.
        Intent intent = new Intent(requireContext(), isDialogMode() ? CenterLotteryDialog1.class : CenterLotteryActivity1.class);
        intent.putExtra("type", getType());
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }
}
