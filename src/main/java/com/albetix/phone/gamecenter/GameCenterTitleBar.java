package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.albetix.phone.databinding.ViewGameCenterTitleBarBinding;

/**
 * The title bar of the old-style game screens: close, the game list, the bet records, the draw
 * records, my bets, the rules, the trend and the switch to the new style. Records, results and
 * trend share one panel; the one shown is marked selected.
 */
public class GameCenterTitleBar extends FrameLayout {
    private final ViewGameCenterTitleBarBinding mBinding;
    public ClickCallback mCallback;

    public GameCenterTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewGameCenterTitleBarBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.ivMusic.setVisibility(GONE);
        mBinding.loOldStyle.setVisibility(GONE);
        mBinding.ivClose.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onClose();
        });
        mBinding.loGameCenter.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onGameCenterClick();
        });
        mBinding.loLSTZ.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onloLSTZClick();
        });
        mBinding.loWFSM.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onWFSMClick();
        });
        mBinding.openNewgame.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onOpenNewGame();
        });
        mBinding.loTZJL.setOnClickListener(v -> {
            select(v);
            if (mCallback != null) mCallback.onTZJLClick();
        });
        mBinding.loKJJL.setOnClickListener(v -> {
            select(v);
            if (mCallback != null) mCallback.onKJJLClick();
        });
        mBinding.loZST.setOnClickListener(v -> {
            select(v);
            if (mCallback != null) mCallback.onZSTClick();
        });
    }

    private void select(View view) {
        mBinding.loTZJL.setSelected(view == mBinding.loTZJL);
        mBinding.loKJJL.setSelected(view == mBinding.loKJJL);
        mBinding.loZST.setSelected(view == mBinding.loZST);
    }

    public ViewGameCenterTitleBarBinding getBinding() {
        return mBinding;
    }

    /**
     * Marks the trend as the panel shown.
     */
    public void openZst() {
        select(mBinding.loZST);
    }

    public interface ClickCallback {
        void onClose();

        void onGameCenterClick();

        void onTZJLClick();

        void onKJJLClick();

        void onloLSTZClick();

        void onZSTClick();

        void onWFSMClick();

        void onOpenNewGame();
    }
}
