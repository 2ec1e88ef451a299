/*
 * Lists the games fetched from the server in a four-column grid inside a 300 dp bottom sheet. A
 * tap opens the chosen game and tells the listener, so the current game screen can close. The host
 * sets mType, mDialogMode and mListener before showing; mType names the game already open, so
 * tapping it only dismisses. openGame maps a game type to the screen class that plays it, and
 * because it is static, other screens can start games the same way.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.CenterLotteryActivityLHC;
import com.albetix.phone.activity.CenterLotteryActivityNiuNiu;
import com.albetix.phone.activity.CenterLotteryActivitySC;
import com.albetix.phone.activity.CenterLotteryActivitySSC;
import com.albetix.phone.activity.CenterLotteryDialog1;
import com.albetix.phone.activity.CenterLotteryDialog2;
import com.albetix.phone.activity.CenterLotteryDialog3;
import com.albetix.phone.activity.CenterLotteryDialog4;
import com.albetix.phone.activity.CenterLotteryDialog5;
import com.albetix.phone.activity.CenterLotteryDialogLHC;
import com.albetix.phone.activity.CenterLotteryDialogNiuNiu;
import com.albetix.phone.activity.CenterLotteryDialogOld;
import com.albetix.phone.activity.CenterLotteryDialogSC;
import com.albetix.phone.activity.CenterLotteryDialogSCC;
import com.albetix.phone.adapter.LotteryAdapter;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;
import com.albetix.phone.gamecenter.GameCenterStyleResp;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

/**
 * The game list of a game screen's title bar: another game opens in the look last chosen for it
 * (a bottom panel in dialog mode) and the screen it was chosen from closes.
 */
public class GameCenterLotteryFragment extends AbsDialogFragment {
    /**
     * Game type of the screen that opened this list; tapping a game of the same type only closes
     * the list.
     */
    private String mType;
    /**
     * Passed on to openGame: true picks the dialog-style screens, false the full activities.
     */
    private boolean mDialogMode;
    private GameCenterGameChangeListener mListener;

    public void setType(String type) {
        mType = type;
    }

    public void setDialogMode(boolean dialogMode) {
        mDialogMode = dialogMode;
    }

    public void setListener(GameCenterGameChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lottery;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(300);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup lives in onStart, which runs each time the fragment starts, so the list is
        // requested again on each start.
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        HttpUtil.getLotteryList("game", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Drops the reply on an error code, an empty info array or once the fragment is no
                // longer added, since the grid would no longer be on screen.
                if (code != 0 || info.length == 0 || !isAdded()) {
                    return;
                }
                // info[0] is a JSON object whose lotteryList field holds the array of games.
                List<LotteryBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString("lotteryList"), LotteryBean.class);
                LotteryAdapter adapter = new LotteryAdapter(mContext, list);
                adapter.setOnItemClickListener((bean, position) -> {
                    // The list closes on every tap, before the type check, so picking the current
                    // game simply returns to it.
                    dismiss();
                    if (bean.getLotteryType().equals(mType)) {
                        return;
                    }
                    // The new screen is started first, and only then is the listener told, so the
                    // host closes its own screen after the next one has been launched.
                    openGame(mContext, bean.getLotteryType(), mDialogMode);
                    if (mListener != null) {
                        mListener.onGameFinish();
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens a game in the look last chosen for it: its new-style room (the games that have one)
     * or the old-style game centre; in dialog mode as a bottom panel.
     */
    public static void openGame(Context context, String type, boolean dialogMode) {
        // The old-style screen is the default. It stays for any type isNewStyle rejects and for
        // new-style types the switch doesn't list; for example, a type rejected by isNewStyle
        // gives GameCenterOldStyleActivity, or CenterLotteryDialogOld in dialog mode.
        Class<?> clazz = dialogMode ? CenterLotteryDialogOld.class : GameCenterOldStyleActivity.class;
        if (GameCenterStyleResp.isNewStyle(type)) {
            // Types that share a screen are grouped: 6 and 11, 26 and 27, and 9 and 14 each open
            // one class. For example, type "11" in dialog mode gives CenterLotteryDialogSCC.
            switch (type) {
                case "6":
                case "11":
                    clazz = dialogMode ? CenterLotteryDialogSCC.class : CenterLotteryActivitySSC.class;
                    break;
                case "26":
                case "27":
                    clazz = dialogMode ? CenterLotteryDialog1.class : CenterLotteryActivity1.class;
                    break;
                case "9":
                case "14":
                    clazz = dialogMode ? CenterLotteryDialogSC.class : CenterLotteryActivitySC.class;
                    break;
                case "28":
                    clazz = dialogMode ? CenterLotteryDialog2.class : CenterLotteryActivity2.class;
                    break;
                case "30":
                    clazz = dialogMode ? CenterLotteryDialog5.class : CenterLotteryActivity5.class;
                    break;
                case "31":
                    clazz = dialogMode ? CenterLotteryDialog3.class : CenterLotteryActivity3.class;
                    break;
                case "29":
                    clazz = dialogMode ? CenterLotteryDialog4.class : CenterLotteryActivity4.class;
                    break;
                case "8":
                    clazz = dialogMode ? CenterLotteryDialogLHC.class : CenterLotteryActivityLHC.class;
                    break;
                case "10":
                    clazz = dialogMode ? CenterLotteryDialogNiuNiu.class : CenterLotteryActivityNiuNiu.class;
                    break;
                default:
                    break;
            }
        }
        // The type goes along as the "type" extra, so a screen shared by several types, such as 6
        // and 11, receives which one was picked.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Called only after another game has been started; tapping the current game doesn't call it.
     */
    public interface GameCenterGameChangeListener {
        void onGameFinish();
    }
}
