/*
 * Measures soft keyboard height with an invisible, zero-width, full-height popup window that
 * resizes when the keyboard opens. On each global layout it compares the visible frame height plus
 * the status bar height with the screen height. When that sum changes, it reports the visible
 * height and the keyboard height to the listener. Call start once the parent view is attached, and
 * release when done.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.albetix.phone.interfaces.KeyBoardHeightChangeListener;

import java.lang.ref.WeakReference;

public class KeyBoardHeightUtil extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "KeyBoardHeightUtil";
    private View mParentView;
    private View mContentView;
    private Rect mRect;
    private int mScreenHeight;
    private int mScreenStatusHeight;//屏幕状态栏高度
    /**
     * Last visible height reported. It starts at 0, so the first layout always counts as a change.
     */
    private int mLastHeight;
    private KeyBoardHeightChangeListener mKeyBoardChangeListener;
    private boolean mSoftInputShowed;


    public KeyBoardHeightUtil(Context context, View parent, KeyBoardHeightChangeListener keyBoardChangeListener) {
        super(context);
        mParentView = parent;
        mContentView = new View(context);
        setContentView(mContentView);
        // ADJUST_RESIZE makes this popup's window shrink when the keyboard appears, which is what
        // onGlobalLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A width of 0 keeps the popup out of sight, while MATCH_PARENT height lets it track the
        // full usable height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        mRect = new Rect();
        ScreenDimenUtil screenDimenUtil = ScreenDimenUtil.getInstance();
        mScreenHeight = screenDimenUtil.getScreenHeight();
        mScreenStatusHeight = screenDimenUtil.getStatusBarHeight();
        L.e(TAG,"---屏幕高度--->" + mScreenHeight);
        L.e(TAG,"---状态栏高度--->" + mScreenStatusHeight);
        WeakReference<KeyBoardHeightChangeListener> listenerWeakReference = new WeakReference<>(keyBoardChangeListener);
        mKeyBoardChangeListener = listenerWeakReference.get();
    }

    public boolean isSoftInputShowed() {
        return mSoftInputShowed;
    }

    @Override
    public void onGlobalLayout() {
        if (mContentView == null || mRect == null) {
            return;
        }
        mContentView.getWindowVisibleDisplayFrame(mRect);
        //这里是计算键盘的高度
        int currentHeight = mRect.height() + mScreenStatusHeight;
        // If the measured height ever exceeds the stored screen height, it becomes the new
        // baseline, so later differences are measured against it.
        if (currentHeight > mScreenHeight) {
            mScreenHeight = currentHeight;
        }
        // Only changes are reported. Note that mSoftInputShowed is updated only while a listener
        // is set.
        if (mLastHeight != currentHeight) {
            mLastHeight = currentHeight;
            if (mKeyBoardChangeListener != null) {
                int keyboardHeight = mScreenHeight - currentHeight;
                // Clamped because the computed difference could otherwise be negative.
                if (keyboardHeight < 0) {
                    keyboardHeight = 0;
                }
                L.e(TAG,"-------可视区高度----->" + currentHeight);
                L.e(TAG,"-------键盘高度----->" + keyboardHeight);
                mSoftInputShowed = keyboardHeight > 0;
                mKeyBoardChangeListener.onKeyBoardHeightChanged(currentHeight, keyboardHeight);
            }
        }

    }

    /**
     * After this runs, mRect is null, so any late onGlobalLayout returns at once. The listener is
     * removed before dismissing.
     */
    public void release() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        dismiss();
        mParentView = null;
        mRect = null;
        mKeyBoardChangeListener = null;
        L.e(TAG,"-------移除键盘监听--->");
    }

    /**
     * Must be called before release, because release clears mParentView. If the parent has no
     * window token yet, the popup is not shown but the layout listener is still added.
     */
    public void start() {
        if (mContentView != null) {
            if (!isShowing() && mParentView.getWindowToken() != null) {
                showAtLocation(mParentView, 0, 0, 0);
            }
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            L.e(TAG,"-------添加键盘监听--->");
        }
    }
}
