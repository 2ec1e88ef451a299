package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.VideoBean;
import com.albetix.phone.views.AbsMainChildViewHolder;

import java.util.List;

/**
 * Interim stand-in for the first commit's SkitItemActivity (the skit player) while that file is
 * pending: its starter hands the skit, the list it belongs to and the paging state on. Built only
 * while the first-commit file is on the pending list.
 */
public class SkitItemActivity extends AbsActivity {

    public static void forward(Context context, final VideoBean videoBean, String key, List<VideoBean> listVideo, int page, String cate, boolean isAbleLoadMore, AbsMainChildViewHolder viewHolder, @Nullable Pair<View, String>... sharedElements) {
        Intent intent = new Intent(context, SkitItemActivity.class);
        intent.putExtra("videoBean", JSON.toJSONString(videoBean));
        intent.putExtra("key", key);
        intent.putExtra("listVideo", JSON.toJSONString(listVideo));
        intent.putExtra("page", page);
        intent.putExtra("cate", cate);
        intent.putExtra("isAbleLoadMore", isAbleLoadMore);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interim;
    }
}
