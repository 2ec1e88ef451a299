/*
 * Wraps a platform Dialog around a layout that holds a ProgressTextView3 with id progress. Setting
 * content by layout id finds that view and keeps it, and setProgress passes values on to it.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.albetix.phone.R;
import com.albetix.phone.custom.ProgressTextView3;

public class ProgressDialog extends Dialog {

    /**
     * Stays null until setContentView(int) runs, and stays null if the layout has no view with id
     * progress.
     */
    private ProgressTextView3 mProgress;

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    public ProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload refreshes the cached view, so content set through the other
        // setContentView overloads leaves it unchanged.
        mProgress = findViewById(R.id.progress);

    }

    /**
     * Ignored without error while no progress view has been found.
     */
    public void setProgress(int progress) {
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
    }
}
