package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;

/**
 * Interim stand-in for the first commit's MoreNoticesDialogFragment while that file is still on
 * the pending list: one start-up notice (its HTML) that calls callback with true when closed.
 * build/prepare.sh builds this file only while the first-commit file is pending; delete it when
 * that file leaves the list.
 */
public class MoreNoticesDialogFragment extends AbsDialogFragment {
    private String json;
    public CommonCallback<Boolean> callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_notices;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView content = new TextView(mContext);
        content.setText(HtmlCompat.fromHtml(json == null ? "" : json, HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((android.widget.LinearLayout) mRootView.findViewById(R.id.ll_notices)).addView(content);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.callback(true);
            }
        });
    }
}
