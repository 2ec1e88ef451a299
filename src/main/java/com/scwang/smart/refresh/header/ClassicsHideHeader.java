/*
 * Hides a classic refresh header except while the content is pulled away from rest. onMoving shows
 * it at any nonzero offset and hides it at zero, and onFinish hides it again 600 ms after a
 * refresh ends. The visiable flag is shared by both paths and keeps repeated moves from showing
 * the view again.
 */
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.albetix.phone.R;

public class ClassicsHideHeader extends ClassicsHeader {
    /**
     * Tracks whether onMoving has made the view VISIBLE; it is cleared wherever the view is set
     * GONE.
     */
    private boolean visiable = false;
    public ClassicsHideHeader(Context context) {
        super(context);
        setVisibility(View.GONE);
        mTitleText.setTextColor(context.getResources().getColor(R.color.white));
        mLastUpdateText.setVisibility(View.GONE);
    }

    public ClassicsHideHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        mTitleText.setTextColor(context.getResources().getColor(R.color.white));
        mLastUpdateText.setVisibility(View.GONE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The hide is posted, so it runs 600 ms later, after super.onFinish below has already
        // returned its value.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ClassicsHideHeader.this.setVisibility(GONE);
                visiable = false;
            }
        }, 600);

        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height,maxDragHeight);

        //显示
        if (offset != 0 && !visiable) {
            ClassicsHideHeader.this.setVisibility(VISIBLE);
            visiable = true;
        }
        //隐藏
        if (offset == 0) {
            ClassicsHideHeader.this.setVisibility(GONE);
            visiable = false;
        }
    }
}
