/*
 * ClassicsFooter subclass that stays hidden while idle. onMoving shows it as soon as the layout
 * offset leaves zero and hides it when the offset returns to zero, and onFinish schedules a hide
 * 600 ms later. The visiable flag tracks what was last set, so a continuing drag does not call
 * setVisibility on every move.
 */
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.albetix.phone.R;

/**
 * Footer variant that stays GONE while idle and shows only while the layout is offset away from
 * zero.
 */
public class ClassicsHideFooter extends ClassicsFooter {
    /**
     * Mirrors the visibility this class last set; onMoving and the delayed hide both keep it in
     * step.
     */
    private boolean visiable = false;
    public ClassicsHideFooter(Context context) {
        super(context);
        setVisibility(View.GONE);
        // Both constructors set the title text to white; mTitleText comes from ClassicsFooter.
        mTitleText.setTextColor(context.getResources().getColor(R.color.white));

    }

    public ClassicsHideFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        mTitleText.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Hiding waits 600 ms so the finish text stays visible during the rebound.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a new pull begins within the 600 ms, this still hides the footer; clearing
                // visiable lets the next non-zero offset show it again.
                ClassicsHideFooter.this.setVisibility(GONE);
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
            ClassicsHideFooter.this.setVisibility(VISIBLE);
            visiable = true;
        }
        //隐藏
        if (offset == 0) {
            ClassicsHideFooter.this.setVisibility(GONE);
            visiable = false;
        }
    }
}
