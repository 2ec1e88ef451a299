/*
 * Shows the outcome of a prize draw as a full-screen dialog. setLuckyBean must be called before
 * the fragment's activity is created. onActivityCreated runs initView, showData and startAnimator
 * in that order: it looks up the views, fills them from the PrizeBean, then hooks the entrance
 * animation to the dialog's show event. The on-screen controls close it through dismissDialog,
 * which fades the dim layer and plays the exit animation, and removes the dialog only when that
 * animation ends.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

public class LuckyTipsDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RelativeLayout rlMain;
    private RelativeLayout rlTop;
    private LinearLayout llTop;
    private ImageView ivClose;
    private ImageView ivBg;
    private ImageView ivLogo;
    private TextView tvTips;
    private ImageView ivOption;
    /**
     * Draw result; when it is null, showData does nothing and the views keep what the layout
     * defines.
     */
    private PrizeBean luckyBean;

    public void setLuckyBean(PrizeBean luckyBean) {
        this.luckyBean = luckyBean;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_tips;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // Flags are assigned rather than added, so any flags the window already had are cleared
        // and only FLAG_LAYOUT_NO_LIMITS remains, letting the content extend past the screen
        // bounds.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        showData();
        startAnimator();
    }

    private void initView() {
        rlMain = (RelativeLayout) mRootView.findViewById(R.id.rl_main);
        rlTop = (RelativeLayout) mRootView.findViewById(R.id.rl_top);
        llTop = (LinearLayout) mRootView.findViewById(R.id.ll_top);
        ivBg = (ImageView) mRootView.findViewById(R.id.iv_bg);
        ivLogo = (ImageView) mRootView.findViewById(R.id.iv_logo);
        ivOption = (ImageView) mRootView.findViewById(R.id.iv_option);
        tvTips = (TextView) mRootView.findViewById(R.id.tv_tips);
        ivBg = (ImageView) mRootView.findViewById(R.id.iv_bg);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivOption.setOnClickListener(this);
    }

    /**
     * Chooses one of two looks from item_type. "nothing" shows the unlucky background with a close
     * button and makes tapping the background dismiss the dialog. Any other type, including null
     * or empty, shows the prize row with text and icon and hides the close button, which leaves
     * ivOption as the on-screen way out.
     */
    private void showData() {
        if (luckyBean != null) {
            String item_type = luckyBean.getItem_type();
            if (!TextUtils.isEmpty(item_type) && TextUtils.equals("nothing", item_type)) {// 抽中没有奖励
                llTop.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ivBg.setImageResource(R.mipmap.bg_unlucky);
                ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            } else {
                ivClose.setVisibility(View.GONE);
                llTop.setVisibility(View.VISIBLE);
                // The text is the localized prefix followed by the item name; for the "money" type
                // the converted amount of item_num is appended after it.
                String prizeTypeCNName = WordUtil.getString(R.string.RotationResultVC_ResultContent) + luckyBean.getItem_name();
                if (TextUtils.equals("money", luckyBean.getItem_type())) {
                    prizeTypeCNName += getCoin(luckyBean.getItem_num());
                }
                tvTips.setText(prizeTypeCNName);
                ImgLoader.display(luckyBean.getItem_icon(),ivLogo,R.mipmap.icon_default);
            }
        }

    }

    /**
     * Converts an amount through AppConfig's local-money exchange; if the conversion throws, the
     * raw input string is returned, so the tip still shows the amount.
     */
    private String getCoin(String coin) {
        String result = coin;
        try {
            result = AppConfig.getInstance().exchangeLocalMoney(coin, true);
        } catch (Exception e) {

        }
        return result;
    }

    private void startAnimator() {
        // The animations are deferred to the show event so they start only once the window is
        // visible; onActivityCreated runs before a DialogFragment shows its dialog, so the
        // listener is in place in time.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                animation.setInterpolator(new AccelerateInterpolator());
                rlTop.startAnimation(animation);
                // Fades rlMain from transparent to 0.6 alpha over 250 ms while rlTop pops in.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 0.6f).setDuration(250);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rlMain.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Reverses startAnimator, taking alpha from 0.6 to 0 over 250 ms alongside pop_exit on rlTop.
     * dismiss() is called only from that animation's end callback, so the dialog stays up until
     * rlTop has finished animating out.
     */
    private void dismissDialog() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 0f).setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlTop.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.iv_option) {
            dismissDialog();
        }
    }
}
