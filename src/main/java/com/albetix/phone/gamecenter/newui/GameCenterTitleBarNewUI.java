package com.albetix.phone.gamecenter.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.albetix.phone.R;
import com.albetix.phone.databinding.ViewGameCenterTitleBarBinding;

/**
 * The title bar of the new-style game rooms: close, the game list, the bet records, the draw
 * records, my bets, the rules, the trend, the music (played, paused, off) and the switch to the
 * old style.
 */
public class GameCenterTitleBarNewUI extends FrameLayout {
    private final ViewGameCenterTitleBarBinding mBinding;
    private ClickCallback mCallback;

    public GameCenterTitleBarNewUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewGameCenterTitleBarBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.openNewgame.setVisibility(GONE);
        mBinding.loZST.setVisibility(VISIBLE);
        mBinding.ivClose.setOnClickListener(v -> mCallback.onClose());
        mBinding.loGameCenter.setOnClickListener(v -> mCallback.onGameCenterClick());
        mBinding.loTZJL.setOnClickListener(v -> mCallback.onTZJLClick());
        mBinding.loKJJL.setOnClickListener(v -> mCallback.onKJJLClick());
        mBinding.loLSTZ.setOnClickListener(v -> mCallback.onloLSTZClick());
        mBinding.loWFSM.setOnClickListener(v -> mCallback.onWFSMClick());
        mBinding.loZST.setOnClickListener(v -> mCallback.onZSTClick());
        mBinding.ivMusic.setOnClickListener(v -> mCallback.onMusicIconClick());
        mBinding.loOldStyle.setOnClickListener(v -> mCallback.switchToOldStyle());
    }

    public void setClickCallback(ClickCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows the music mode: 0 played, 1 paused, 2 off.
     */
    public void musicToggle(int control) {
        mBinding.ivMusic.setImageResource(control == 0 ? R.mipmap.yfks_icon_xxkq : control == 1 ? R.mipmap.icon_music_pause : R.mipmap.yfks_icon_xxgb);
    }

    public interface ClickCallback {
        void onClose();

        void onGameCenterClick();

        void onKJJLClick();

        void onMusicIconClick();

        void onTZJLClick();

        void onWFSMClick();

        void onZSTClick();

        void onloLSTZClick();

        void switchToOldStyle();
    }
}
