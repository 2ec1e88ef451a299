/*
 * Bottom-tab host screen. Five tab views share one click handler, which switches the selected tab,
 * recolours every tab icon and label, and shows or hides fragments in the container. It registers
 * with EventBus in main() and unregisters in onDestroy. While registered, a JoinTheLiveEvent is
 * handled on the main thread by opening the event's live room through a lazily created
 * CheckLivePresenter.
 */
package com.albetix.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.albetix.phone.R;
import com.albetix.phone.bean.JoinTheLiveEvent;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.fragment.VideoGameFragment;
import com.albetix.phone.presenter.CheckLivePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMainActivity extends AbsActivity implements View.OnClickListener {

    private TextView tvTabHome;
    private TextView tvTabGame;
    private TextView tvTabLive;
    private TextView tvTabWallet;
    private TextView tvTabMe;
    /**
     * View id of the selected tab; it starts at 0, which no resource id equals, so the first call
     * from main() is not skipped.
     */
    private int fragmentTabId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_videomain;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinTheLive(JoinTheLiveEvent event) {
        // Live rooms opened this way get an empty share uid and a coin type of -1.
        watchLive(event.getLiveBean(), "", -1);
    }

    @Override
    public void main() {
        super.main();
        EventBus.getDefault().register(this);
        tvTabHome = findViewById(R.id.tvTabHome);
        tvTabGame = findViewById(R.id.tvTabGame);
        tvTabLive = findViewById(R.id.tvTabLive);
        tvTabWallet = findViewById(R.id.tvTabWallet);
        tvTabMe = findViewById(R.id.tvTabMe);
        tvTabHome.setOnClickListener(this);
        tvTabGame.setOnClickListener(this);
        tvTabLive.setOnClickListener(this);
        tvTabWallet.setOnClickListener(this);
        tvTabMe.setOnClickListener(this);
        // Home is selected last, after every tab view is found, because onFragmentChangeById
        // touches all five views.
        onFragmentChangeById(R.id.tvTabHome);
    }

    @Override
    public void onClick(View v) {
        onFragmentChangeById(v.getId());
    }

    private void onFragmentChangeById(int id) {
        // Tapping the tab that is already selected does nothing.
        if (fragmentTabId == id) {
            return;
        }
        // Every tab is redrawn, not just the old and new one, so exactly one tab shows the checked
        // icon and colour afterwards.
        tvTabHome.setCompoundDrawablesWithIntrinsicBounds(0, id == R.id.tvTabHome ? R.mipmap.ic_tab_home_check : R.mipmap.ic_tab_home, 0, 0);
        tvTabGame.setCompoundDrawablesWithIntrinsicBounds(0, id == R.id.tvTabGame ? R.mipmap.ic_tab_game_check : R.mipmap.ic_tab_game, 0, 0);
        tvTabLive.setCompoundDrawablesWithIntrinsicBounds(0, id == R.id.tvTabLive ? R.mipmap.ic_tab_live_check : R.mipmap.ic_tab_live, 0, 0);
        tvTabWallet.setCompoundDrawablesWithIntrinsicBounds(0, id == R.id.tvTabWallet ? R.mipmap.ic_tab_wallet_check : R.mipmap.ic_tab_wallet, 0, 0);
        tvTabMe.setCompoundDrawablesWithIntrinsicBounds(0, id == R.id.tvTabMe ? R.mipmap.ic_tab_me_check : R.mipmap.ic_tab_me, 0, 0);
        tvTabHome.setTextColor(ContextCompat.getColor(this.getApplicationContext(), id == R.id.tvTabHome ? R.color.maintabcheck : R.color.maintab));
        tvTabGame.setTextColor(ContextCompat.getColor(this.getApplicationContext(), id == R.id.tvTabGame ? R.color.maintabcheck : R.color.maintab));
        tvTabLive.setTextColor(ContextCompat.getColor(this.getApplicationContext(), id == R.id.tvTabLive ? R.color.maintabcheck : R.color.maintab));
        tvTabWallet.setTextColor(ContextCompat.getColor(this.getApplicationContext(), id == R.id.tvTabWallet ? R.color.maintabcheck : R.color.maintab));
        tvTabMe.setTextColor(ContextCompat.getColor(this.getApplicationContext(), id == R.id.tvTabMe ? R.color.maintabcheck : R.color.maintab));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments are tagged with their tab's view id as text; on the first call the previous
        // tab's tag is "0", which finds nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + id);
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag("" + fragmentTabId);
        // A fragment is created only on a tab's first selection; afterwards it is just shown
        // again.
        if (fragment == null) {
            if (id == R.id.tvTabGame) {
                ft.add(R.id.container, new VideoGameFragment(), "" + id);
            }
            if (id == R.id.tvTabLive) {
                ft.add(R.id.container, new VideoGameFragment(), "" + id);
            }
            if (id == R.id.tvTabWallet) {
                ft.add(R.id.container, new VideoGameFragment(), "" + id);
            }
            if (id == R.id.tvTabMe) {
                ft.add(R.id.container, new VideoGameFragment(), "" + id);
            }
        } else {
            ft.show(fragment);
        }
        if (lastFragment != null) {
            // Hiding rather than removing keeps the previous tab's fragment and its state for the
            // next visit.
            ft.hide(lastFragment);
        }
        ft.commit();
        // Updated after commit so the next call hides this tab's fragment.
        fragmentTabId = id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private CheckLivePresenter mCheckLivePresenter;

    public void watchLive(LiveBean liveBean, String shareUid, int shareCoinType) {
        // One presenter is created on first use and reused for later live rooms; the last argument
        // passed to it is null.
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        mCheckLivePresenter.watchLive(liveBean, shareUid, shareCoinType, null);

    }

}
