/*
 * Shows one game in its old style as a bottom panel over the current screen. onCreate reads the
 * "type" extra and picks a matching view model and fragment. It commits the fragment into the
 * content container, then gives the view model the type and starts loading. If the type matches no
 * game, the activity finishes at once. setMoney and getIssue let other code reach the child
 * fragment and the view model after setup.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.R;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameCenterStyleResp;
import com.albetix.phone.gamecenter.GameType;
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

import ru.oleg543.utils.Window;

public class CenterLotteryDialogOld extends AbsActivity {

    /**
     * Fragment committed in onCreate; it stays null when the type matched no game, and setMoney
     * then does nothing.
     */
    private BaseGameCenterPOldStyleFragment  mChildFragment;

    /**
     * Activity-scoped view model chosen with the fragment; it is only assigned when the type
     * matched a game.
     */
    private BaseGameCenterOldStyleViewModel mViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_centerlotteryold;
    }

    public int getPeekHeight() {
        return LongVideoActivity.DIALOG_HEIGHT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0 keeps the screen behind undimmed, and the panel takes full width and
        // the fixed peek height.
        layoutParams.dimAmount = 0f;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = getPeekHeight();
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM); // 设置起始位置

        // FLAG_NOT_TOUCH_MODAL is passed as both value and mask, so touches outside the panel
        // reach the windows behind it.
        Window.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        FrameLayout loContent = findViewById(R.id.loContent);
        // The container keeps its layout ID, and the fragment below is added under that
        // ID.
        int contentRootId = R.id.loContent;
        loContent.setId(contentRootId);
        String type;
        BaseGameCenterPOldStyleFragment fragment = null;
        Bundle bundle = new Bundle();
        // The fragment gets an empty liveUid, the same empty live ID later passed to
        // setTypeAndLiveID.
        bundle.putString("liveUid", "");

         type = getIntent().getStringExtra("type");
        // Records false as the new-style flag for this type before any view model or fragment is
        // created.
        GameCenterStyleResp.putIsNewStyle(false, type);
        // The first GameType whose type string equals the extra picks both classes. For example, a
        // SHISHI_THREE type gives ShiShiViewModel with ShiShiThreeFragment. Some view models are
        // shared by several games: both ShiShi games share one, the three Mark Six games share
        // one, and both Sic Bo games share one.
        if (GameType.BACAARAT.type.equals(type)) {
            // ViewModelProvider(this) scopes the instance to this activity, so it outlives
            // configuration changes, and any lookup using this activity as owner gets the same
            // object.
            mViewModel = new ViewModelProvider(this).get(BaccaratViewModel.class);
            fragment = new BaccaratFragment();
        } else if (GameType.WHEEL.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(WheelViewModel.class);
            fragment = new WheelFragment();
        } else if (GameType.DRAGON_TIGER.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(DragonAndTigerViewModel.class);
            fragment = new DragonAndTigerFragment();
        } else if (GameType.NIUNIU.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(NiuNiuViewModel.class);
            fragment = new NiuNiuFragment();
        } else if (GameType.JINHUA.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(JinHuaViewModel.class);

            fragment = new JinHuaFragment();
        } else if (GameType.ONE_CAR.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(OneCarViewModel.class);
            fragment = new OneCarFragment();
        } else if (GameType.SHISHI.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(ShiShiViewModel.class);
            fragment = new ShiShiFragment();
        } else if (GameType.SHISHI_THREE.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(ShiShiViewModel.class);
            fragment = new ShiShiThreeFragment();
        } else if (GameType.MARK_SIX.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);

            fragment = new MarkSixFragment();
        }else if(GameType.MARK_SIX_MC.type.equals(type)){
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);
            fragment = new MarkSixMcFragment();
        } else if (GameType.MARK_SIX_HK.type.equals(type)) {
            mViewModel = new ViewModelProvider(this).get(MarkSixViewModel.class);
            fragment = new MarkSixHkFragment();
        } else {
            // With no Sic Bo match either, both fragment and mViewModel stay null.
            if (GameType.SIC_BO.type.equals(type)) {
                mViewModel = new ViewModelProvider(this).get(SicboViewModel.class);
                fragment = new SicBoFragment();
            } else if (GameType.SIC_BO_THREE.type.equals(type)) {
                mViewModel = new ViewModelProvider(this).get(SicboViewModel.class);
                fragment = new SicBoThreeFragment();
            }
        }

        if (fragment != null) {
            // Dialog mode is set before the commit, so it is already in place when the fragment is
            // attached.
            fragment.setDialogMode(true);
            mChildFragment = fragment;
            fragment.setArguments(bundle);
            // replace drops any fragment already in the container. commitNow runs the transaction
            // synchronously, so the fragment is attached before loading starts.
            getSupportFragmentManager().beginTransaction().replace(contentRootId, fragment, null).commitNow();

            // 加载游戏信息
            mViewModel.setTypeAndLiveID(type,"");
            // The callback ignores both arguments and returns true in every case.
            mViewModel.loadData(true, true, (authError, kick) -> {
                return true;
            });
        } else {
            // An unknown or missing type leaves nothing to show, so the panel closes.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Forwards the new balance to the child fragment; does nothing when no fragment was created.
     */
    public void setMoney(String money) {
        if (mChildFragment != null) {
            mChildFragment.onMoneyChange(money);
        }
    }

    /**
     * Only valid after onCreate matched a type, since mViewModel is otherwise null.
     */
    public String getIssue() {
        return mViewModel.getCurrentIssue();
    }

    @Override
    public void backClick(View v) {
        ((RadiusCardView) findViewById(R.id.loRootRadiusCardView)).performCloseAnimation();
    }
}
