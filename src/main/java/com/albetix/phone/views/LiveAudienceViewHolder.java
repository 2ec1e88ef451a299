/*
 * Builds the bottom control bar a viewer sees in a live room and routes its taps to the hosting
 * activity. init() binds the buttons from the layout, reads the saved "CloseAdv" level and starts
 * a repeating shake animation on the gift and game buttons. onClick sends each button to the
 * activity. The hide-ad button toggles a filter: its level is stored through SpUtil, and its
 * on/off state goes to the activity's socket client through setCloseAdv. setLiveInfo resets that
 * toggle for a new room, and showChatView shows or hides all six controls together.
 */
package com.albetix.phone.views;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间观众
 */
public class LiveAudienceViewHolder extends AbsLiveViewHolder {

    private String mLiveUid;
    private String mStream;
    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_close;
    public ImageView mHideAd;
    public ImageView gameCenter;
    /**
     * True when the hide-ad filter is on; derived from the stored "CloseAdv" level, where 0 means
     * off and 1 to 3 are the levels chosen in the dialog.
     */
    private boolean isCloseAdv = false;
    private GifImageView mLiveBottomAD;
    private AdConfigBean mLiveAdBean;


    public LiveAudienceViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_audience;
    }

    @Override
    public void init() {
        super.init();
        // Any nonzero stored level counts as on, so a saved level of 2 gives true; only the flag
        // is set here, the hide-ad icon is not updated.
        isCloseAdv = SpUtil.getInstance().getIntValue("CloseAdv", 0) == 0 ? false : true;
        mBtn_chat = (TextView) findViewById(R.id.btn_chat);
        mBtn_gift = (ImageView) findViewById(R.id.btn_gift);
        mBtn_red_pack = (ImageView) findViewById(R.id.btn_red_pack);
        mBtn_close = (ImageView) findViewById(R.id.btn_close);
        mHideAd = (ImageView) findViewById(R.id.hideAd);
        // This holder is the click listener for every bound button; onClick tells them apart by
        // view id.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_red_pack).setOnClickListener(this);
        findViewById(R.id.hideAd).setOnClickListener(this);

        final ImageView btnGif = (ImageView) findViewById(R.id.btn_gift);
        btnGif.setOnClickListener(this);
        gameCenter = (ImageView) findViewById(R.id.game_center);

        gameCenter.setOnClickListener(this);
        //控制动画
        Handler mHandler = new Handler();
        // The first shake runs 200 ms after init, then the runnable reposts itself, so the buttons
        // shake every 3500 ms: 1500 ms of motion followed by 2000 ms still.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the hosting activity is finishing, returning without reposting is what ends
                // the repeating chain.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                try
                {
                    startShakeByPropertyAnim(gameCenter, 0.8f, 1f, 15f, 1500);
                    startShakeByPropertyAnim(btnGif, 0.8f, 1f, 15f, 1500);
                    // Reposts this same runnable, so the loop keeps running until the finishing
                    // check above returns early.
                    mHandler.postDelayed(this, 3500);
                }catch(Exception e){

                }
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // When canClick() refuses, the tap is dropped before either the base class or this switch
        // handles it.
        if (!canClick()) {
            return;
        }
        // The base class sees the tap first; the switch below covers only the buttons bound in
        // init.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:
                close();
                break;
            case R.id.btn_red_pack:
                ((LiveActivity) mContext).openRedPackSendWindow();
                break;
            case R.id.btn_gift:
                openGiftWindow();
                break;
            case R.id.game_center:
                openLotteryWindow();
                break;
            case R.id.hideAd:
                // When the filter is on, one tap turns it off at once: level 0 is saved, the
                // normal icon is shown and false is sent to the socket client. When it is off,
                // nothing changes until a level is picked in the dialog.
                if (isCloseAdv) {
                    isCloseAdv = !isCloseAdv;
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_only_chat_normal);
                    mHideAd.setImageDrawable(drawable);
                    SpUtil.getInstance().setIntValue("CloseAdv", 0);
                    setCloseAdv(isCloseAdv);
                } else {
                    // 选择过滤档位后保存并开启过滤
                    DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.filter100, R.string.filter1K, R.string.filter1W}, new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int tag) {
                            // Maps the chosen entry to a stored level: the 100 entry saves 1, the
                            // 1K entry saves 2, and any other tag saves 3.
                            if (tag == R.string.filter100) {
                                SpUtil.getInstance().setIntValue("CloseAdv", 1);
                            } else if (tag == R.string.filter1K) {
                                SpUtil.getInstance().setIntValue("CloseAdv", 2);
                            } else {
                                SpUtil.getInstance().setIntValue("CloseAdv", 3);
                            }
                            // The flag was false to reach this dialog, so flipping it turns the
                            // filter on before the selected icon is shown and the socket client is
                            // told.
                            isCloseAdv = !isCloseAdv;
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_only_chat_slected);
                            mHideAd.setImageDrawable(drawable);
                            setCloseAdv(isCloseAdv);
                        }
                    });
                }

        }
    }

    /**
     * Plays one shake on the view. Scale goes from 1 down to scaleSmall at a quarter of the
     * duration, up to scaleLarge at half, holds until three quarters and returns to 1, while
     * rotation runs alongside. A null view is ignored.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge), Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge), Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));
        // Rotation alternates between -shakeDegrees and +shakeDegrees every tenth of the duration,
        // nine swings in all, starting and ending at 0; with 15 degrees over 1500 ms, each swing
        // lasts 150 ms.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees), Keyframe.ofFloat(.3f, -shakeDegrees), Keyframe.ofFloat(.4f, shakeDegrees), Keyframe.ofFloat(.5f, -shakeDegrees), Keyframe.ofFloat(.6f, shakeDegrees), Keyframe.ofFloat(.7f, -shakeDegrees), Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees), Keyframe.ofFloat(1f, 0));

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    private void close() {
        ((LiveAudienceActivity) mContext).onBackPressed();
    }


    /**
     * Records an analytics event before asking the activity to open the gift window.
     */
    private void openGiftWindow() {
        MobclickAgent.onEvent(mContext, "live_room_gift_click", new HashMap() {
        });
        ((LiveAudienceActivity) mContext).openGiftWindow();
    }

    private void openLotteryWindow() {
        MobclickAgent.onEvent(mContext, "live_room_game_menue_click", new HashMap() {
        });
        ((LiveAudienceActivity) mContext).openLotteryWindow();
    }

    /**
     * Passes the filter state to the activity's socket client; if the activity has no socket
     * client, the new state stays only in isCloseAdv and is not sent.
     */
    public void setCloseAdv(boolean isClosed) {
        LiveAudienceActivity mContext2 = (LiveAudienceActivity) mContext;

        if (mContext2 != null && ((LiveAudienceActivity) mContext).getSocketClient() != null) {
            ((LiveAudienceActivity) mContext).getSocketClient().setCloseAdv(isClosed);
        }
    }

    /**
     * 设置直播间主播信息
     */
    public void setLiveInfo(String liveUid, String stream) {
        // Setting a new room turns the filter flag off and shows the normal icon, but the stored
        // "CloseAdv" level is left unchanged.
        mLiveUid = liveUid;
        mStream = stream;
        isCloseAdv = false;
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_only_chat_normal);
        mHideAd.setImageDrawable(drawable);
    }

    /**
     * 显示或隐藏聊天及底部按钮
     */
    public void showChatView(boolean chatVisible) {
        // All six controls share one visibility; GONE rather than INVISIBLE also frees the space
        // they take in the layout.
        if (chatVisible) {
            mBtn_chat.setVisibility(View.VISIBLE);
            mBtn_gift.setVisibility(View.VISIBLE);
            mBtn_red_pack.setVisibility(View.VISIBLE);
            mBtn_close.setVisibility(View.VISIBLE);
            gameCenter.setVisibility(View.VISIBLE);
            mHideAd.setVisibility(View.VISIBLE);
        } else {
            mBtn_chat.setVisibility(View.GONE);
            mBtn_gift.setVisibility(View.GONE);
            mBtn_red_pack.setVisibility(View.GONE);
            mBtn_close.setVisibility(View.GONE);
            gameCenter.setVisibility(View.GONE);
            mHideAd.setVisibility(View.GONE);
        }
    }
}
