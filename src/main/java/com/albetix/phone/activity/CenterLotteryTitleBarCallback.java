/*
 * Handles each click from the new-style game center title bar for one CenterLotteryBaseActivity.
 * The three panel buttons (draw results, bets and trend) share one pattern. They hide the other
 * two panels and show their own. In dialog mode they toggle their own panel instead; the results
 * and bets buttons also fetch data first. The other buttons open fragments on the activity's
 * fragment manager, cycle and persist the music state, or close or restyle the activity.
 */
package com.albetix.phone.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.gamecenter.newui.GameCenterTitleBarNewUI;
import com.albetix.phone.utils.SpUtil;

import java.util.Locale;

// TitleBar callback for the new UI
class CenterLotteryTitleBarCallback implements GameCenterTitleBarNewUI.ClickCallback {
    /**
     * The title bar whose music icon is refreshed after each music change.
     */
    final GameCenterTitleBarNewUI titleBar;
    /**
     * The activity whose views, fields and fragment manager all the handlers act on.
     */
    final CenterLotteryBaseActivity baseActivity;

    // Lets the game-finish listener reach the private finishActivity
    public static void invokeFinish(CenterLotteryTitleBarCallback callback) {
        callback.finishActivity();
    }

    public CenterLotteryTitleBarCallback(CenterLotteryBaseActivity activity, GameCenterTitleBarNewUI bar) {
        baseActivity = activity;
        titleBar = bar;
    }

    /**
     * Finishes without clearing the LongVideoActivity statics that onClose resets.
     */
    private void finishActivity() {
        baseActivity.finish();
    }

    @Override
    public void onClose() {
        // Both static references are cleared before finishing.
        LongVideoActivity.gameBean = null;
        LongVideoActivity.webView = null;
        baseActivity.finish();
    }

    @Override
    public void onGameCenterClick() {
        GameCenterLotteryFragment fragment = new GameCenterLotteryFragment();
        fragment.setType(baseActivity.getType());
        fragment.setDialogMode(baseActivity.isDialogMode);
        // The listener holds this callback, so a finished game in the fragment finishes this
        // activity through invokeFinish.
        fragment.setListener(new CenterLotteryTitleBarGameFinishListener(this));
        fragment.show(baseActivity.getSupportFragmentManager(), "GameCenterLotteryFragment");
    }

    @Override
    public void onKJJLClick() {
        // The fetch runs on every click, including one that hides the list in dialog mode.
        baseActivity.getLotteryRecord(0);
        baseActivity.findViewById(R.id.loTrend).setVisibility(View.GONE);
        baseActivity.findViewById(R.id.rvBettingRecord).setVisibility(View.GONE);
        if (!baseActivity.isDialogMode) {
            baseActivity.findViewById(R.id.rvLotteryResult).setVisibility(View.VISIBLE);
            return;
        }
        // In dialog mode the list toggles
        int visibility;
        if (baseActivity.findViewById(R.id.rvLotteryResult).getVisibility() == View.VISIBLE) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        baseActivity.findViewById(R.id.rvLotteryResult).setVisibility(visibility);
    }

    @Override
    public void onMusicIconClick() {
        CenterLotteryBaseActivity activity = baseActivity;
        // Cycles gamemusicControl 0 → 1 → 2 → 0. From 2 the increment gives 3, which resets to 0.
        int control = activity.gamemusicControl + 1;
        activity.gamemusicControl = control;
        if (control > 2) {
            baseActivity.gamemusicControl = 0;
        }

        control = baseActivity.gamemusicControl;
        // State 0 turns music on and plays the activity's music URL if one is set. State 1 keeps
        // gamemusic true but pauses a playing player. State 2 sets gamemusic false and leaves the
        // player alone.
        if (control != 0) {
            if (control != 1) {
                if (control == 2) {
                    baseActivity.gamemusic = false;
                }
            } else {
                baseActivity.gamemusic = true;
                MediaPlayer player = CenterLotteryBaseActivity.getPlayer(baseActivity);
                if (player != null && player.isPlaying()) {
                    CenterLotteryBaseActivity.getPlayer(baseActivity).pause();
                }
            }
        } else {
            baseActivity.gamemusic = true;
            if (!TextUtils.isEmpty(CenterLotteryBaseActivity.getMusicUrl(baseActivity))) {
                if (baseActivity.gamemusicControl != 2) {
                    CenterLotteryBaseActivity.playMusicWithUrl(baseActivity, CenterLotteryBaseActivity.getMusicUrl(baseActivity));
                }
            }
        }

        // The new state is stored under "gamemusicControl" and then shown on the title bar icon.
        SpUtil.getInstance().setIntValue("gamemusicControl", baseActivity.gamemusicControl);
        titleBar.musicToggle(baseActivity.gamemusicControl);
    }

    @Override
    public void onTZJLClick() {
        baseActivity.getBettingRecord(1);
        baseActivity.findViewById(R.id.loTrend).setVisibility(View.GONE);
        baseActivity.findViewById(R.id.rvLotteryResult).setVisibility(View.GONE);
        if (!baseActivity.isDialogMode) {
            baseActivity.findViewById(R.id.rvBettingRecord).setVisibility(View.VISIBLE);
            return;
        }

        // In dialog mode the list toggles
        boolean visible;
        // visible holds the current state, and the call below sets the opposite.
        if (baseActivity.findViewById(R.id.rvBettingRecord).getVisibility() == View.VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }

        baseActivity.findViewById(R.id.rvBettingRecord).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onWFSMClick() {
        // Parameters are added with '&', not '?'. For example, type "6" adds &lotteryType=6
        // followed by the user's uid and token.
        String articleUrl = HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer;
        String type = baseActivity.getType();
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", articleUrl, type, uid, token);
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        // false keeps the web page's title bar shown.
        bundle.putBoolean("web_title_hide", false);
        fragment.setArguments(bundle);
        fragment.show(baseActivity.getSupportFragmentManager(), "WebFragment");
    }

    @Override
    public void onZSTClick() {
        if (!baseActivity.isDialogMode) {
            baseActivity.findViewById(R.id.loTrend).setVisibility(View.VISIBLE);
        } else {
            // 8 and 0 are View.GONE and View.VISIBLE, so in dialog mode the trend panel toggles.
            baseActivity.findViewById(R.id.loTrend).setVisibility(baseActivity.findViewById(R.id.loTrend).getVisibility() == View.VISIBLE ? 8: 0);
        }

        // Both lists are hidden after the trend decision, so only the trend panel can stay
        // visible.
        baseActivity.findViewById(R.id.rvLotteryResult).setVisibility(View.GONE);
        baseActivity.findViewById(R.id.rvBettingRecord).setVisibility(View.GONE);
    }

    @Override
    public void onloLSTZClick() {
        // Each click creates and shows a new MyBetFragment under the same tag.
        new MyBetFragment().show(baseActivity.getSupportFragmentManager(), "MyBetFragment");
    }

    @Override
    public void switchToOldStyle() {
        // Delegates to the activity. In the dialog subclasses this opens CenterLotteryDialogOld
        // and finishes the current one.
        baseActivity.onSwitchOldStyle();
    }
}
