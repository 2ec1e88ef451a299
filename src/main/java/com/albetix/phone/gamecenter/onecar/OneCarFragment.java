/*
 * Declares the one-car game screen in the older layout: the base fragment asks it for the game
 * type and its view model, and switchToNewStyle leaves this screen for the newer activity or
 * dialog.
 */
package com.albetix.phone.gamecenter.onecar;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.activity.CenterLotteryActivitySC;
import com.albetix.phone.activity.CenterLotteryDialogSC;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

public class OneCarFragment extends BaseGameCenterPOldStyleFragment {


    @Override
    public String getGameType() {
        return GameType.ONE_CAR.type;
    }

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(OneCarViewModel.class);
    }

    @Override
    public void switchToNewStyle() {
        // The dialog or full-screen class follows isDialogMode, and the current activity is
        // finished after the start so this screen does not stay behind the new one.
        Class<?> newStyleActivityClzz = isDialogMode() ? CenterLotteryDialogSC.class : CenterLotteryActivitySC.class;
        Intent intent = new Intent(requireContext(), newStyleActivityClzz);
        intent.putExtra("type",getType());
        requireActivity().startActivity(intent);
        requireActivity().finish();
    }

}
