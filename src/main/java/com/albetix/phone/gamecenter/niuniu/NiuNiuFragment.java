/*
 * The old-style Niu Niu page. It names its game type and takes its options from a NiuNiuViewModel
 * shared at activity scope. On request it opens the new-style Niu Niu room in place of itself.
 */
package com.albetix.phone.gamecenter.niuniu;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivityNiuNiu;
import com.albetix.phone.activity.CenterLotteryDialogNiuNiu;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * Niu Niu in the old style.
 */
public class NiuNiuFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.NIUNIU.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and its data.
        return new ViewModelProvider(requireActivity()).get(NiuNiuViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        Intent intent = new Intent(requireContext(), isDialogMode() ? CenterLotteryDialogNiuNiu.class : CenterLotteryActivityNiuNiu.class);
        intent.putExtra("type", getType());
        requireActivity().startActivity(intent);
        // The old-style host closes once the new room has started, so only one style stays open.
        requireActivity().finish();
    }
}
