package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetix.phone.bean.LaBaBean;
import com.albetix.phone.bean.WinPosListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot machine's three reels of three cells. New data fills the reels with their strips'
 * first cells; a result rolls them (each reel stops a little after the one before), shows the
 * 3x3 result with the cells of winning lines marked, then tells the listener: updateResult,
 * and finish once the win has been shown.
 */
public class LaBaGameView extends LinearLayout {
    private static final int ROWS = 3;
    private static final long ROLL_STEP = 80;
    private static final long REEL_STOP = 400;
    private static final long WIN_SHOW = 800;
    private final ImageView[][] mCells = new ImageView[3][ROWS];
    private final List<List<LaBaBean>> mStrips = new ArrayList<>();
    private LaBaListener mListener;
    private int mRollOffset;

    public interface LaBaListener {
        void updateResult();

        void finish();
    }

    public LaBaGameView(Context context) {
        this(context, null);
    }

    public LaBaGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int reel = 0; reel < 3; reel++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            for (int row = 0; row < ROWS; row++) {
                ImageView cell = new ImageView(context);
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                column.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                mCells[reel][row] = cell;
            }
            addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mStrips.add(new ArrayList<>());
        }
    }

    public void setListener(LaBaListener listener) {
        mListener = listener;
    }

    /**
     * The reels' strips; each reel shows its first three cells.
     */
    public void setNewDatas(List<LaBaBean> reel1, List<LaBaBean> reel2, List<LaBaBean> reel3) {
        mStrips.set(0, new ArrayList<>(reel1));
        mStrips.set(1, new ArrayList<>(reel2));
        mStrips.set(2, new ArrayList<>(reel3));
        for (int reel = 0; reel < 3; reel++) {
            show(reel, mStrips.get(reel), 0);
        }
    }

    /**
     * Rolls the reels to the result (three cells per reel, top to bottom); when win, the cells of
     * the winning lines (positions 0-8 in row order) stay bright and the others dim.
     */
    public void setResultDatas(List<LaBaBean> reel1, List<LaBaBean> reel2, List<LaBaBean> reel3, boolean win, List<WinPosListBean> lines) {
        List<List<LaBaBean>> result = new ArrayList<>();
        result.add(reel1);
        result.add(reel2);
        result.add(reel3);
        for (int reel = 0; reel < 3; reel++) {
            for (int row = 0; row < ROWS; row++) {
                mCells[reel][row].setAlpha(1f);
            }
        }
        roll(result, win, lines, 0);
    }

    private void roll(List<List<LaBaBean>> result, boolean win, List<WinPosListBean> lines, long elapsed) {
        mRollOffset++;
        for (int reel = 0; reel < 3; reel++) {
            if (elapsed < REEL_STOP * (reel + 1)) {
                show(reel, mStrips.get(reel), mRollOffset);
            } else {
                show(reel, result.get(reel), 0);
            }
        }
        if (elapsed < REEL_STOP * 3) {
            postDelayed(() -> roll(result, win, lines, elapsed + ROLL_STEP), ROLL_STEP);
            return;
        }
        if (win && lines != null) {
            boolean[] bright = new boolean[9];
            for (WinPosListBean line : lines) {
                if (line.getPos() != null) {
                    for (Integer pos : line.getPos()) {
                        if (pos != null && pos >= 0 && pos < 9) {
                            bright[pos] = true;
                        }
                    }
                }
            }
            for (int pos = 0; pos < 9; pos++) {
                mCells[pos % 3][pos / 3].setAlpha(bright[pos] ? 1f : 0.3f);
            }
        }
        if (mListener != null) {
            mListener.updateResult();
        }
        postDelayed(() -> {
            if (mListener != null) {
                mListener.finish();
            }
        }, win ? WIN_SHOW : ROLL_STEP);
    }

    private void show(int reel, List<LaBaBean> strip, int offset) {
        for (int row = 0; row < ROWS; row++) {
            if (strip.isEmpty()) {
                mCells[reel][row].setImageDrawable(null);
            } else {
                mCells[reel][row].setImageResource(strip.get((row + offset) % strip.size()).getPic());
            }
        }
    }
}
