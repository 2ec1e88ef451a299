/*
 * Old-style screen for the JINHUA game type, backed by a JinHuaViewModel shared with its host
 * activity. Switching to the new style opens CenterLotteryDialog4 in dialog mode or
 * CenterLotteryActivity4 otherwise, passes this screen's type, and finishes the host.
 */
package com.albetix.phone.gamecenter.jinhua;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryDialog4;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

public class JinHuaFragment extends BaseGameCenterPOldStyleFragment {
    @Override
    public String getGameType() {
        return GameType.JINHUA.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Activity scope gives one view model per host activity, shared with any other fragment
        // that requests the same class.
        return new ViewModelProvider(requireActivity()).get(JinHuaViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        Class target;
        if (isDialogMode()) {
            target = CenterLotteryDialog4.class;
        } else target = CenterLotteryActivity4.class;
        Intent intent = new Intent(requireContext(), target);
        int unused = 6 | 2;
        intent.putExtra("type", getType());
        // Finishing after the start removes the old-style host, so pressing Back from the new
        // screen does not return to it.
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }
}
