/*
 * Shows the creator's report in a screen laid out as a dialog: one getCreateReport request fills
 * four labels, and tvClose finishes the screen.
 */
package com.albetix.phone.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * The creator's report, shown as a dialog: how many videos are published, their views and likes,
 * and the income.
 */
public class MyCreateVideoReportDialog extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_create_report;
    }

    @Override
    public void main() {
        // super.main runs before this screen's own setup.
        super.main();
        findViewById(R.id.tvClose).setOnClickListener(v -> finish());
        HttpUtil.getCreateReport(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the server message and leaves the labels as laid out.
                if (code != 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // videos is read as an int, views and likes as strings shortened by
                // formatLikeNumber, and income goes through exchangeLocalMoney before each is
                // placed into its string resource.
                JSONObject report = JSON.parseObject(info[0]);
                ((TextView) findViewById(R.id.tvVideos)).setText(WordUtil.getString(R.string.creator_report_videos, report.getIntValue("videos")));
                ((TextView) findViewById(R.id.tvViews)).setText(WordUtil.getString(R.string.creator_report_views, StringUtil.formatLikeNumber(report.getString("views"))));
                ((TextView) findViewById(R.id.tvLikes)).setText(WordUtil.getString(R.string.creator_report_likes, StringUtil.formatLikeNumber(report.getString("likes"))));
                ((TextView) findViewById(R.id.tvIncome)).setText(WordUtil.getString(R.string.creator_report_income,
                        AppConfig.getInstance().exchangeLocalMoney(report.getString("income"), true)));
            }
        });
    }
}
