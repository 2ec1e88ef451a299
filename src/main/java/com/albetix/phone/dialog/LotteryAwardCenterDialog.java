/*
 * Shows a centered lottery-award popup that the user cannot cancel. The amount given to setMoney
 * is passed through AppConfig's exchangeLocalMoney and placed in a localized string. When the view
 * is created, initView loads one sound and scales the amount container up and back over two
 * seconds. It plays the sound after one second and closes the dialog after six seconds or on a tap
 * on the root view. Both close paths call the registered listener before dismiss, and onDestroy
 * clears pending posts and releases the sound pool.
 */
package com.albetix.phone.dialog;

import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

import java.util.HashMap;
import java.util.Locale;

public class LotteryAwardCenterDialog extends BaseCenterDialog {
    private View mRootView;

    private OnDismissListener onDismissListener;
    private String money;
    /**
     * Null until initView builds it and again after onDestroy releases it, which is why play
     * checks for null.
     */
    private SoundPool mSoundPool = null;
    /**
     * Key 1 holds the sample id that SoundPool.load returns, and it is the only key used.
     */
    private HashMap<Integer, Integer> soundID = new HashMap<>();

    /**
     * Schedules both the delayed sound and the automatic close.
     */
    Handler handler =new Handler();
    public interface OnDismissListener {
        void onDismiss();
    }


    /**
     * Returns the input unchanged if the conversion throws, so the label still shows a value.
     */
    private String getCoin(String coin) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(coin, true);
        } catch (Exception e) {
            return coin;
        }
    }


    private void initView() {
        try{
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            //使用载入第一个声音资源
            soundID.put(1, mSoundPool.load(getContext(),R.raw.reward_500,1));
        }catch (Exception ignored){}

        try {
            // Runs before the string lookup below so the text is resolved in the app's chosen
            // language.
            AppConfig.getInstance().switchLanguage(getContext());
            View btn_rechargr_root = mRootView.findViewById(R.id.lottery_show_root);
            View btn_rechargr_money_c = mRootView.findViewById(R.id.lottery_show_money_c);
            TextView btn_rechargr_money_t = mRootView.findViewById(R.id.lottery_show_money_t);
            ImageView btn_lottery_show_imageView = mRootView.findViewById(R.id.imageView);
            // The "%s" format only passes the converted amount through, and the string's second
            // argument is left empty.
            btn_rechargr_money_t.setText(WordUtil.getString(R.string.LotteryAwardVC, String.format(Locale.ENGLISH, "%s", getCoin(money)), ""));
            btn_lottery_show_imageView.setImageResource(R.mipmap.lottery_reward);

            btn_rechargr_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDismissListener!=null) {
                        onDismissListener.onDismiss();
                    }
                    dismiss();
                }
            });

            // Values 0, 2, 1 over 2000 ms make the amount grow from nothing to double size and
            // settle at normal size. scaleY uses the same settings, so both axes stay in step.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(btn_rechargr_money_c, "scaleX", 0f, 2f, 1f);
            scaleX.setDuration(2000);
            scaleX.setInterpolator(new DecelerateInterpolator());
            scaleX.start();


            ObjectAnimator scaleY = ObjectAnimator.ofFloat(btn_rechargr_money_c, "scaleY", 0f, 2f, 1f);
            scaleY.setDuration(2000);
            scaleY.setInterpolator(new DecelerateInterpolator());
            scaleY.start();

            // Closes at 6000 ms, well after the 2 s animation and the 1 s sound.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                    handler.removeCallbacks(this::run);
                    if (onDismissListener!=null) {
                        onDismissListener.onDismiss();
                    }
                    dismiss();
                    }catch (Exception ignored) {}
                }
            }, 6000L);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(this::run);
                    if (mSoundPool != null) {
                        // Plays at full left and right volume, priority 0, no loop, normal rate.
                        mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                    }
                }
            }, 1000L);

        } catch (Exception e){}
        // Placed after the try block so it is applied even when view setup throws.
        isCancelable= false;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_lotteryawardcenter,null,false);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Drops both pending runnables so neither the sound nor the close runs after destroy.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDestroy();
    }

    /**
     * Must be called before the view is created, because initView reads the amount only once.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
