/*
 * Shows a full-screen prompt with the host's avatar that offers to close, exit the live room, or
 * follow the host and exit. The caller sets avatarStr before the view is created. On show, the
 * content pops in while the dimmed background fades up. Any button plays the reverse animation,
 * which dismisses the dialog when it ends, logs an exit event, and then calls the activity for the
 * chosen action.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.glide.ImgLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FollowAnchorDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private RelativeLayout rlContent;
    private RelativeLayout rlMain;
    private QMUIRadiusImageView2 mAvatar;
    private ImageView ivClose;
    /**
     * This must be assigned before onActivityCreated, since initView reads it only once.
     */
    public String avatarStr;
    private TextView mFollowExit;
    private TextView mexit;

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_follow_anchor;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.CENTER;
        // Width and height are set to MATCH_PARENT so the backdrop rlMain covers the whole screen
        // behind the content.
        fullScreen(window);
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        rlContent = (RelativeLayout) mRootView.findViewById(R.id.rl_content);
        rlMain = (RelativeLayout) mRootView.findViewById(R.id.rl_main);
        mAvatar = mRootView.findViewById(R.id.avatar);
        ImgLoader.displayAvatar(avatarStr, mAvatar);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        mFollowExit = mRootView.findViewById(R.id.FollowExit);
        mexit = mRootView.findViewById(R.id.exit);
        ivClose.setOnClickListener(this);
        mFollowExit.setOnClickListener(this);
        mexit.setOnClickListener(this);
        startAnimator();
    }

    private void startAnimator() {
        // The listener is registered here during onActivityCreated, before the dialog is shown, so
        // the entry animation runs on the first show.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                anim.setInterpolator(new AccelerateInterpolator());
                rlContent.startAnimation(anim);
                // The background alpha rises from 0 to 0.6 over 250ms, in step with the content's
                // pop-in.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.6f).setDuration(250);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rlMain.setAlpha((float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * The fade-out and the content exit animation run together, and dismiss is tied only to the
     * end of the content animation.
     */
    private void dismissDialog() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 0).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only after the exit animation keeps the view in place until the
                // animation has played.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlContent.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // The exit animation starts first, but the activity calls below run at once without
        // waiting for it to end.
        dismissDialog();
        // The same event name is logged for all three buttons, with an empty parameter map.
        MobclickAgent.onEvent(mContext, "live_room_exit_click", new HashMap() {
            {
            }
        });
        // iv_close only closes the dialog; the other two buttons also need mContext to be a
        // LiveAudienceActivity.
        if (v.getId() != R.id.iv_close) {
            if (v.getId() == R.id.exit) {
                ((LiveAudienceActivity) mContext).exitLiveRoom(false);
            } else if (v.getId() == R.id.FollowExit) {
                ((LiveAudienceActivity) mContext).followAndExit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
