package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.interfaces.CommonCallback;

import java.util.List;

/**
 * The start-up notices of type "0" together (setJson: a JSON array of NoticeBean), each title over
 * its HTML content; closing it calls callback with true.
 */
public class HomeNoticesDialogFragment extends AbsDialogFragment {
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
        LinearLayout list = mRootView.findViewById(R.id.ll_notices);
        List<NoticeBean> notices = JSON.parseArray(json, NoticeBean.class);
        if (notices != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (NoticeBean notice : notices) {
                View item = inflater.inflate(R.layout.item_home_notice, list, false);
                ((TextView) item.findViewById(R.id.tv_title)).setText(notice.getTitle());
                ((TextView) item.findViewById(R.id.tv_content)).setText(Html.fromHtml(notice.getContent() == null ? "" : notice.getContent()));
                list.addView(item);
            }
        }
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.callback(true);
            }
        });
    }
}
