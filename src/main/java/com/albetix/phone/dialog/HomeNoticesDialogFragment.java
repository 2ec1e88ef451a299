/*
 * Shows a set of notices parsed from a JSON array: their titles scroll in a horizontal row and the
 * selected notice's content renders as HTML below. The first notice is preselected, and tapping a
 * title swaps the content. With canCancel false, the close button is the path that dismisses the
 * dialog and then reports true through callback.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.NoticeAdapter;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.interfaces.CommonCallback;

import java.util.List;

/**
 * The start-up notices of type "0" together (setJson: a JSON array of NoticeBean): their titles
 * in a row (NoticeAdapter), the chosen one's HTML content below; closing it calls callback with
 * true.
 */
public class HomeNoticesDialogFragment extends AbsDialogFragment {
    /**
     * Must be set through setJson before the view is built; it is parsed once in
     * onActivityCreated.
     */
    private String json;
    /**
     * Optional and public so the host can assign it directly; it is called with true only after
     * dismiss.
     */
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
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView content = mRootView.findViewById(R.id.tv_content);
        RecyclerView titles = mRootView.findViewById(R.id.rv_notices);
        titles.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        NoticeAdapter adapter = new NoticeAdapter(mContext);
        adapter.setOnItemClickListener((bean, position) -> show(content, bean));
        titles.setAdapter(adapter);
        // A null result or an empty list skips the selection, leaving the row empty and the
        // content blank, while the close button still works.
        List<NoticeBean> notices = JSON.parseArray(json, NoticeBean.class);
        if (notices != null && !notices.isEmpty()) {
            // Flagged before refreshList, so the adapter receives the list with its first entry
            // already checked, matching the content shown next.
            notices.get(0).setChecked(true);
            adapter.refreshList(notices);
            show(content, notices.get(0));
        }
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.callback(true);
            }
        });
    }

    private static void show(TextView content, NoticeBean notice) {
        // A null content becomes an empty string so fromHtml never gets null.
        content.setText(Html.fromHtml(notice.getContent() == null ? "" : notice.getContent()));
    }
}
