/*
 * Turns a RecyclerView into a one-page-at-a-time skit player. Each page is a FrameLayout that gets
 * one SkitNmcPlayPageViewHolder on its first bind; later binds reuse it and load the new bean
 * through prePlayVideo. PagerSnapHelper snaps scrolling to whole pages, and when scrolling stops
 * the first fully visible page goes through select. select keeps mSelected, mSelectedVh and
 * mCurPosition in step, pauses the previous page's player, and either hands the page to the
 * ActionListener or plays it itself. The starting page is selected from onBindViewHolder, because
 * no scroll-idle event arrives for it.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.custom.NestRecyclerView;
import com.albetix.phone.views.SkitNmcPlayPageViewHolder;
import com.albetix.phone.views.VideoRoomPlayViewHolder;

import java.util.List;

/**
 * Pages skits up and down, one SkitNmcPlayPageViewHolder a page, starting at index; the page that
 * settles on screen is selected (its holder plays, the others pause) and reported to the listener.
 */
public class SkitRoomPageScrollAdapter extends RecyclerView.Adapter<SkitRoomPageScrollAdapter.Vh> {
    private final Context mContext;
    private final List<VideoBean> mList;
    /**
     * Starts as the opening index and then follows each selection; binding compares against it to
     * pick the starting page.
     */
    private int mCurPosition;
    /**
     * Stays -1 until the first selection; bind only auto-selects while it is negative, so the
     * starting page is picked once.
     */
    private int mSelected = -1;
    private Vh mSelectedVh;
    private ActionListener mActionListener;

    public interface ActionListener {
        void onPageSelected(VideoBean videoBean, ViewGroup parentContainer, boolean created, int position, VideoRoomPlayViewHolder viewHolder);

        void onPageOutWindow(String pageTag);
    }

    public SkitRoomPageScrollAdapter(Context context, NestRecyclerView recyclerView, List<VideoBean> list, int index) {
        mContext = context;
        mList = list;
        mCurPosition = index;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A RecyclerView holds one fling listener, and attaching a PagerSnapHelper throws
        // IllegalStateException if one is already set, so it is cleared first.
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Index 0 is already the first page shown, so only a later start needs the jump.
        if (mCurPosition > 0) {
            recyclerView.scrollToPosition(mCurPosition);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With page-sized items, the snapped page is the one fully visible; -1 means
                    // none is, and then nothing is selected.
                    int position = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    Vh vh = position < 0 ? null : (Vh) rv.findViewHolderForAdapterPosition(position);
                    if (vh != null) {
                        select(vh, position);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(mContext);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Vh(page);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        VideoBean bean = mList.get(position);
        // True only on a page's first bind, when it has no player holder yet.
        boolean created = vh.holder == null;
        if (created) {
            vh.holder = new SkitNmcPlayPageViewHolder(mContext, vh.container);
            vh.holder.addToParent();
        } else if (vh.bean != bean) {
            vh.holder.release();
        }
        // Rebinding the page to the same bean skips the reload, so playback is not restarted.
        if (vh.bean != bean) {
            vh.bean = bean;
            vh.holder.prePlayVideo(bean, position, 0, true);
        }
        // Example: opened at index 3, mCurPosition is 3 and mSelected is -1, so when page 3 binds
        // it is selected; later binds of page 3 skip this because mSelected is no longer negative.
        if (position == mCurPosition && mSelected < 0) {
            select(vh, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Vh vh) {
        // Pages leaving the window are paused unless they are the selected one; the selected
        // page's playback is left to select and the listener.
        if (vh.holder != null && vh != mSelectedVh) {
            vh.holder.pausePlay();
        }
        if (mActionListener != null && vh.bean != null) {
            mActionListener.onPageOutWindow(vh.bean.getId());
        }
    }

    private void select(Vh vh, int position) {
        // Repeated idle events on the same page return here, so the listener hears about a page
        // once per change of selection.
        if (position == mSelected) {
            return;
        }
        if (mSelectedVh != null && mSelectedVh != vh) {
            // Only a different page is paused; reselecting through a new position on the same
            // holder leaves its player running.
            mSelectedVh.holder.pausePlay();
        }
        mSelected = position;
        mSelectedVh = vh;
        mCurPosition = position;
        if (mActionListener != null) {
            // created is passed as true on every selection, whether or not the holder was just
            // made in bind.
            mActionListener.onPageSelected(vh.bean, vh.container, true, position, vh.holder);
        } else {
            // Without a listener the adapter starts playback itself.
            vh.holder.play();
        }
    }

    static class Vh extends RecyclerView.ViewHolder {
        final ViewGroup container;
        SkitNmcPlayPageViewHolder holder;
        VideoBean bean;

        Vh(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
        }
    }
}
