package com.albetix.phone.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's plain fragments: hides the soft keyboard and guards against repeated clicks.
 */
public abstract class BaseFragment extends Fragment {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime;

    public void hideKeyboard(View view) {
        if (view == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True for a click within a second of the last accepted one, which the caller then ignores.
     */
    public boolean noMoreClick2() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
