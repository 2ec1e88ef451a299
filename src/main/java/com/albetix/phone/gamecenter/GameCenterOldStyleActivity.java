/*
 * Picks a fragment and a view model class from the "type" extra, mounts the fragment at once, then
 * starts the game's data load through an activity-scoped view model. Opening this screen first
 * records the old style as the user's choice for that game. The view model comes from this
 * activity's ViewModelProvider, so a fragment that asks the same provider for the same class gets
 * the instance that receives the type and load request here. Several games share a view model
 * class: both Shi Shi fragments, all three Mark Six fragments and both Sic Bo fragments.
 */
package com.albetix.phone.gamecenter;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.gamecenter.bacaarat.BaccaratFragment;
import com.albetix.phone.gamecenter.bacaarat.BaccaratViewModel;
import com.albetix.phone.gamecenter.dragon.DragonAndTigerFragment;
import com.albetix.phone.gamecenter.dragon.DragonAndTigerViewModel;
import com.albetix.phone.gamecenter.jinhua.JinHuaFragment;
import com.albetix.phone.gamecenter.jinhua.JinHuaViewModel;
import com.albetix.phone.gamecenter.marksix.MarkSixFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixHkFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixMcFragment;
import com.albetix.phone.gamecenter.marksix.MarkSixViewModel;
import com.albetix.phone.gamecenter.niuniu.NiuNiuFragment;
import com.albetix.phone.gamecenter.niuniu.NiuNiuViewModel;
import com.albetix.phone.gamecenter.onecar.OneCarFragment;
import com.albetix.phone.gamecenter.onecar.OneCarViewModel;
import com.albetix.phone.gamecenter.shishi.ShiShiFragment;
import com.albetix.phone.gamecenter.shishi.ShiShiViewModel;
import com.albetix.phone.gamecenter.shishithree.ShiShiThreeFragment;
import com.albetix.phone.gamecenter.sicbo.SicBoFragment;
import com.albetix.phone.gamecenter.sicbo.SicboViewModel;
import com.albetix.phone.gamecenter.sicbothree.SicBoThreeFragment;
import com.albetix.phone.gamecenter.wheel.WheelFragment;
import com.albetix.phone.gamecenter.wheel.WheelViewModel;

/**
 * The old-style game centre on its own screen (from the home page's games): the game of the
 * "type" extra, as CenterLotteryDialogOld shows it in a bottom panel. An unknown game closes it.
 */
public class GameCenterOldStyleActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_center_old_style;
    }

    @Override
    public void main() {
        String type = getIntent().getStringExtra("type");
        // This is written before the type is checked, so a missing or unknown type also stores
        // false under its key before the activity closes.
        GameCenterStyleResp.putIsNewStyle(false, type);
        BaseGameCenterPOldStyleFragment fragment;
        Class<? extends BaseGameCenterOldStyleViewModel> viewModel;
        // The constant comes first in each equals, so a missing extra (a null type) falls through
        // every branch to the finish below instead of throwing.
        if (GameType.BACAARAT.type.equals(type)) {
            fragment = new BaccaratFragment();
            viewModel = BaccaratViewModel.class;
        } else if (GameType.WHEEL.type.equals(type)) {
            fragment = new WheelFragment();
            viewModel = WheelViewModel.class;
        } else if (GameType.DRAGON_TIGER.type.equals(type)) {
            fragment = new DragonAndTigerFragment();
            viewModel = DragonAndTigerViewModel.class;
        } else if (GameType.NIUNIU.type.equals(type)) {
            fragment = new NiuNiuFragment();
            viewModel = NiuNiuViewModel.class;
        } else if (GameType.JINHUA.type.equals(type)) {
            fragment = new JinHuaFragment();
            viewModel = JinHuaViewModel.class;
        } else if (GameType.ONE_CAR.type.equals(type)) {
            fragment = new OneCarFragment();
            viewModel = OneCarViewModel.class;
        } else if (GameType.SHISHI.type.equals(type)) {
            fragment = new ShiShiFragment();
            viewModel = ShiShiViewModel.class;
        } else if (GameType.SHISHI_THREE.type.equals(type)) {
            fragment = new ShiShiThreeFragment();
            viewModel = ShiShiViewModel.class;
        } else if (GameType.MARK_SIX.type.equals(type)) {
            fragment = new MarkSixFragment();
            viewModel = MarkSixViewModel.class;
        } else if (GameType.MARK_SIX_MC.type.equals(type)) {
            fragment = new MarkSixMcFragment();
            viewModel = MarkSixViewModel.class;
        } else if (GameType.MARK_SIX_HK.type.equals(type)) {
            fragment = new MarkSixHkFragment();
            viewModel = MarkSixViewModel.class;
        } else if (GameType.SIC_BO.type.equals(type)) {
            fragment = new SicBoFragment();
            viewModel = SicboViewModel.class;
        } else if (GameType.SIC_BO_THREE.type.equals(type)) {
            fragment = new SicBoThreeFragment();
            viewModel = SicboViewModel.class;
        } else {
            // finish() only schedules the close, so the return is what stops the fragment and view
            // model from being set up for an unsupported type.
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        // The empty ID matches the empty live ID handed to the view model below.
        bundle.putString("liveUid", "");
        fragment.setArguments(bundle);
        // commitNow adds the fragment synchronously rather than on a later frame, so it is
        // attached before the shared view model receives its type and load request.
        getSupportFragmentManager().beginTransaction().add(R.id.loContent, fragment, null).commitNow();
        // Scoped to this activity, so the same class requested through requireActivity() returns
        // this instance.
        BaseGameCenterOldStyleViewModel model = new ViewModelProvider(this).get(viewModel);
        model.setTypeAndLiveID(type, "");
        // The lambda ignores both of its arguments and returns true in every case.
        model.loadData(true, true, (authError, kick) -> true);
    }
}
