/*
 * Shows today's gift ranking in a bottom sheet and marks where the live host stands in it.
 * onActivityCreated reads the host uid, stream, name, photo and client flag from the arguments,
 * then initView binds the views and requests the ranking. mRefreshCallback parses the reply into
 * the list, the host's rank and info line, and an update time. The gift button opens a gift dialog
 * for the same host and stream, passing on any guard info given through setGuardInfo. onDestroy
 * cancels the request by its tag.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.DayRankAdapter;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RankFragment extends AbsDialogFragment {

    private RecyclerView recyclerView;
    private TextView rank;
    private ImageView photo;
    private TextView name;
    private TextView mInfo;
    private TextView btnGift;
    private TextView mTime;
    private String mLiveUid;
    private String mStream;
    private String mLiveUserName;
    private String mLiveUserPhoto;
    private LiveGuardInfo mGuardInfo;
    private DayRankAdapter mAdapter;
    private SimpleDateFormat mSdf;
    private Handler mHandler;
    private Runnable mRunnable;
    private boolean mUserClient;

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rank;
    }


    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Handles each ranking reply. The list order is the rank order, so an entry's index plus one
     * is its rank. Any exception while parsing or binding is swallowed and leaves the views as
     * they were.
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {

            if (info != null) {
                try {
                    // info[0] must be a JSON object whose data field holds an array of ranking
                    // entries. An empty info array throws here and ends in the catch.
                    RankUserBean[] jsonToList = JSON.parseObject(JSON.parseObject(info[0]).getString("data"), RankUserBean[].class);
                    List<RankUserBean> userBeanList = Arrays.asList(jsonToList);
                    int position = 0;
                    for (RankUserBean bean : userBeanList) {
                        // Compares from the entry side, so an entry with a null uid throws and
                        // stops the whole update. For example, a host third in the list is shown
                        // as rank 3.
                        if (bean.getUid().equals(mLiveUid)) {
                            rank.setText(String.format(Locale.ENGLISH, "%s", "" + (position + 1)));
                            // Index 0 means the host leads and gets the top title. Any other place
                            // shows the alert title followed by that entry's coin amount in local
                            // currency.
                            if (position != 0) {
                                mInfo.setText(String.format(Locale.ENGLISH, WordUtil.getString(R.string.TopTodayView_LevelAlert_title) + " %s", getCoin(bean.getCoin())));
                            } else {
                                mInfo.setText(WordUtil.getString(R.string.TopTodayView_Top_title));
                            }
                        }
                        position++;
                    }
                    // The first reply creates the adapter, and later replies reuse it with the new
                    // list.
                    if (mAdapter == null) {
                        mAdapter = new DayRankAdapter(R.layout.item_day_user_rank, userBeanList);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setNewData(userBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Formats the current time with mSdf, the yyyy-MM-dd HH:mm:ss pattern set in
                    // initView.
                    mTime.setText(String.format(Locale.ENGLISH, WordUtil.getString(R.string.dialog_rank_latest_update) + "%s", mSdf.format(new Date())));
                } catch (Exception e) {
                }
            }


        }
    };

    /**
     * Returns the raw text unchanged if the currency conversion throws.
     */
    private String getCoin(String text) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(text, true);
        } catch (Exception e) {
            return text;
        }
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rank = mRootView.findViewById(R.id.rank);
        photo = mRootView.findViewById(R.id.photo);
        name = mRootView.findViewById(R.id.name);
        mInfo = mRootView.findViewById(R.id.info);
        btnGift = mRootView.findViewById(R.id.btn_gift);
        mTime = mRootView.findViewById(R.id.time);
        ImgLoader.displayAvatar(mLiveUserPhoto, photo);
        name.setText(mLiveUserName);
        btnGift.setOnClickListener(v -> {
            openGiftWindow();
        });
        // The gift button shows only when isUserClient was passed as true. A missing flag counts
        // as false.
        if (!mUserClient) {
            btnGift.setVisibility(View.GONE);
        }
        loadData();
        // The callback's timestamp depends on this formatter.
        mSdf = new SimpleDateFormat();
        mSdf.applyPattern("yyyy-MM-dd HH:mm:ss");
    }

    public void loadData() {
        HttpUtil.getDayGiftRank(mRefreshCallback);
    }

    @Override
    public void setWindowAttributes(Window window) {
        // Sets the window to full width, 600dp high and pinned to the bottom, with the
        // bottom-to-top animation. Assigning flags replaces the window's existing flags rather
        // than adding to them.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DpUtil.dp2px(600);
        lp.gravity = Gravity.BOTTOM;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments every string stays null and mUserClient stays false. In that case
        // openGiftWindow does nothing, because the uid is empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("liveStream");
            mLiveUserName = bundle.getString("liveUserName");
            mLiveUserPhoto = bundle.getString("liveUserPhoto");
            mUserClient = bundle.getBoolean("isUserClient", false);
        }
        initView();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Cancels the ranking request by the same tag name as the HttpUtil method.
        HttpUtil.cancel("getDayGiftRank");
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();

    }


    /**
     * Read only when the gift button opens the gift dialog, so it must be set before then.
     */
    public void setGuardInfo(LiveGuardInfo liveGuardInfo) {
        mGuardInfo = liveGuardInfo;
    }

    /**
     * Needs both uid and stream. It casts mContext to LiveAudienceActivity, so the fragment must
     * be hosted by that activity.
     */
    public void openGiftWindow() {
        if (!TextUtils.isEmpty(mLiveUid) && !TextUtils.isEmpty(mStream)) {
            LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
            fragment.setLiveGuardInfo(mGuardInfo);
            Bundle bundle = new Bundle();
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("liveStream", mStream);
            fragment.setArguments(bundle);
            LiveAudienceActivity parent = (LiveAudienceActivity) mContext;
            fragment.show(parent.getSupportFragmentManager(), "LiveGiftDialogFragment");
        }
    }
}
