/*
 * Opens a full-screen skit pager over a parent view and tracks the page that is playing. forward
 * closes any player already recorded, builds the list and the start index, attaches the new holder
 * and records it in MainActivity.skitPlayViewHolder. onExit clears that record. init pages the
 * skits vertically, pausing the page left behind and playing the selected one. That page,
 * mCurrent, is what onPause, onResume and onExit act on. The static fields are shared by all
 * instances. When onSkitPlayExitListener is set, it takes over the back button's exit, and every
 * exit clears it.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.SkitRoomPageScrollAdapter;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.NestRecyclerView;
import com.albetix.phone.event.SkitLoadAllEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The skit player laid over the home page (MainActivity.skitPlayViewHolder): the skits of the
 * list it was opened from, paged up and down, each with its episodes, starting at the tapped one.
 * Leaving it (onExit) releases the player and asks the skit tab to reload its rows.
 */
public class SkitPlayViewHolder extends AbsViewHolder {
    public static boolean isAnimationing;
    /**
     * The time of the latest forward call, in milliseconds since the epoch.
     */
    public static long lastForwardTime;
    public static boolean scorllable = true;
    public static OnSkitPlayExitListener onSkitPlayExitListener;

    private List<VideoBean> mList;
    private int mIndex;
    private VideoRoomPlayViewHolder mCurrent;

    public interface OnSkitPlayExitListener {
        void onSkitPlayExit();
    }

    /**
     * Opens the player over parent with the list's skits (keyTag, page, cate and the list holder
     * are the list's paging, which this player does not continue).
     */
    public static void forward(Context context, ViewGroup parent, VideoBean bean, String keyTag, List<VideoBean> list, int page,
                               String cate, boolean isAbleLoadMore, AbsMainChildViewHolder viewHolder, Pair<View, String>... sharedElements) {
        lastForwardTime = System.currentTimeMillis();
        if (MainActivity.skitPlayViewHolder != null) {
            // The old player releases its page and is removed before the new one is attached.
            MainActivity.skitPlayViewHolder.onExit(null);
        }
        // The caller's list is copied into a new ArrayList. With no list, the tapped bean alone is
        // paged.
        List<VideoBean> videos = list == null || list.isEmpty() ? new ArrayList<>() : new ArrayList<>(list);
        if (videos.isEmpty()) {
            videos.add(bean);
        }
        int index = 0;
        // The last skit with the tapped id wins. If no id matches, or the ids are null, paging
        // starts at 0. Example: ids [a, b, c] with b tapped give index 1.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() != null && videos.get(i).getId().equals(bean.getId())) {
                index = i;
            }
        }
        SkitPlayViewHolder holder = new SkitPlayViewHolder(context, parent, videos, index);
        holder.addToParent();
        parent.setVisibility(View.VISIBLE);
        MainActivity.skitPlayViewHolder = holder;
    }

    public SkitPlayViewHolder(Context context, ViewGroup parentView, List<VideoBean> list, int index) {
        super(context, parentView, list, index);
    }

    @Override
    public void processArguments(Object... args) {
        mList = (List<VideoBean>) args[0];
        mIndex = (int) args[1];
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_skit_play;
    }

    @Override
    public void init() {
        NestRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // This static is read on every scroll check, so changing it affects every open
                // pager at once.
                return scorllable;
            }
        });
        SkitRoomPageScrollAdapter adapter = new SkitRoomPageScrollAdapter(mContext, recyclerView, mList, mIndex);
        adapter.setActionListener(new SkitRoomPageScrollAdapter.ActionListener() {
            @Override
            public void onPageSelected(VideoBean videoBean, ViewGroup parentContainer, boolean created, int position, VideoRoomPlayViewHolder viewHolder) {
                // Reselecting the same page skips the pause and only calls play again.
                if (mCurrent != null && mCurrent != viewHolder) {
                    mCurrent.pausePlay();
                }
                mCurrent = viewHolder;
                viewHolder.play();
            }

            @Override
            public void onPageOutWindow(String pageTag) {
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            // A listener set from outside decides how to exit; otherwise the player closes itself
            // with no cover.
            if (onSkitPlayExitListener != null) {
                onSkitPlayExitListener.onSkitPlayExit();
            } else {
                onExit(null);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before any page has been selected, nothing plays and this does nothing.
        if (mCurrent != null) {
            mCurrent.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrent != null) {
            mCurrent.resumePlay();
        }
    }

    /**
     * Closes the player; cover is the list's card it animates back to, if it is still there.
     */
    public void onExit(View cover) {
        if (mCurrent != null) {
            // Only the page on screen is released here.
            mCurrent.release();
        }
        ViewGroup parent = mParentView;
        removeFromParent();
        // The parent is hidden only when no other child remains in it.
        if (parent != null && parent.getChildCount() == 0) {
            parent.setVisibility(View.GONE);
        }
        // The record is cleared only if it still points to this player. The close that forward
        // triggers runs before the new holder is recorded.
        if (MainActivity.skitPlayViewHolder == this) {
            MainActivity.skitPlayViewHolder = null;
        }
        onSkitPlayExitListener = null;
        // This is posted on every exit, including the one forward makes before opening another
        // player.
        EventBus.getDefault().post(new SkitLoadAllEvent());
    }
}
