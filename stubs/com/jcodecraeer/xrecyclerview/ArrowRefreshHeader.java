// Replaces XRecyclerView's ArrowRefreshHeader: the list's first row (listview_header), which a pull down opens; past its height a release starts refreshing.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.databinding.ListviewHeaderBinding;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final ListviewHeaderBinding mBinding;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private long mLastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBinding = ListviewHeaderBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.listviewHeaderProgressbar.setView(new ProgressBar(context));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        mMeasuredHeight = getMeasuredHeight();
        setVisibleHeight(0);
    }

    public void setRefreshTimeVisible(boolean show) {
        mBinding.headerRefreshTimeContainer.setVisibility(show ? VISIBLE : GONE);
    }

    int getState() {
        return mState;
    }

    int getVisibleHeight() {
        return mBinding.getRoot().getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mBinding.getRoot().getLayoutParams();
        lp.height = Math.max(0, height);
        mBinding.getRoot().setLayoutParams(lp);
    }

    /** A pull by delta px: opens the header, and past its full height arms the refresh. */
    void onMove(float delta) {
        if (getVisibleHeight() <= 0 && delta <= 0) {
            return;
        }
        setVisibleHeight((int) (getVisibleHeight() + delta));
        if (mState <= STATE_RELEASE_TO_REFRESH) {
            setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /** On release: true when a refresh starts. The header settles at full height while refreshing, else closes. */
    boolean releaseAction() {
        boolean refresh = mState == STATE_RELEASE_TO_REFRESH;
        if (refresh) {
            setState(STATE_REFRESHING);
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return refresh;
    }

    void refreshComplete() {
        mLastRefreshTime = System.currentTimeMillis();
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    private void setState(int state) {
        mState = state;
        boolean refreshing = state == STATE_REFRESHING;
        mBinding.listviewHeaderArrow.setVisibility(refreshing || state == STATE_DONE ? View.INVISIBLE : View.VISIBLE);
        // The arrow flips at once here, while the library turns it with a rotate animation.
        mBinding.listviewHeaderArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        mBinding.listviewHeaderProgressbar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        int text = state == STATE_RELEASE_TO_REFRESH ? R.string.xrecyclerview_release_to_refresh
                : refreshing ? R.string.xrecyclerview_refreshing
                : state == STATE_DONE ? R.string.xrecyclerview_refresh_done : R.string.xrecyclerview_pull_to_refresh;
        mBinding.refreshStatusTextview.setText(text);
        if (mLastRefreshTime > 0) {
            // The last refresh time shows as a clock time here, whereas the library writes a
            // relative time such as minutes ago.
            mBinding.lastRefreshTime.setText(getContext().getString(R.string.xrecyclerview_last_refresh,
                    DateFormat.getTimeFormat(getContext()).format(mLastRefreshTime)));
        }
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
