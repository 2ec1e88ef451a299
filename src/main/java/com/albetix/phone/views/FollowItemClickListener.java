/*
 * Opens the video preview screen for a tapped item in the followed-creators list, using a
 * shared-element transition. onItemClick defers the work to startDetail on the main thread.
 * startDetail first logs an analytics event. It then writes the tapped position into static
 * fields, which FollowViewHolder's exit callback reads to find the shared view. Finally it builds
 * the intent and starts the activity. The holder supplies the Context, which must be an
 * AbsActivity, and registers the exit callback.
 */
package com.albetix.phone.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.MyCreateVideoPreViewActivity;
import com.albetix.phone.adapter.FollowListAdapter;
import com.albetix.phone.bean.FollowBean;
import com.albetix.phone.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class FollowItemClickListener implements FollowListAdapter.OnItemClickListener {

    final FollowViewHolder holder;

    public FollowItemClickListener(FollowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(FollowBean bean, int position, int tagPosition, @Nullable Pair<View, String>... views) {
        // postAtFrontOfQueue runs startDetail on the main looper ahead of any messages already
        // waiting there.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
            startDetail(tagPosition, position, bean, views);
        });
    }

    /**
     * 跳转到短视频详情播放页面
     */
    private void startDetail(int tagPosition, int position, FollowBean bean, Pair[] pairs) {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "shortvideo_follow_detail_click",
                new HashMap() {
                });
        // This is a static field, so every FollowViewHolder instance sees the latest tapped tag
        // position.
        FollowViewHolder.mTagPosition = tagPosition;
        // This combined key matches the key that the exit callback looks up in imageViews. For
        // example, tagPosition 2 and position 7 give 20007. Keys stay distinct only while position
        // is below 10000.
        ActivityUtils.TransitionFromPositionShortVideo = tagPosition * 10000 + position;
        // The exit callback returns early unless this name matches, so transitions started from
        // other screens are not mapped to this list.
        ActivityUtils.TransitionFromName = "FollowViewHolder";
        // The callback is registered before startActivity, so it is in place when the activity
        // maps shared elements for the exit.
        holder.setExitSharedElementCallback();
        Intent intent = new Intent(holder.mContext, MyCreateVideoPreViewActivity.class);
        // The creator's whole video list is sent as a JSON string, and the "position" extra
        // indexes into it.
        intent.putExtra("videos", JSON.toJSONString(new ArrayList(bean.getVideos())));
        intent.putExtra("position", position);
        intent.putExtra("type", "creator");
        intent.putExtra("page", 1);
        intent.putExtra("user_id", bean.getUser().getUid());
        TransitionSet transitionSet = new TransitionSet();
        Transition changeBounds = new ChangeBounds();
        Transition changeTransform = new ChangeTransform();
        Transition changeImageTransform = new ChangeImageTransform();
        // Each of the three transitions lasts 20 ms, so the shared element moves almost at once.
        changeBounds.setDuration(20);
        changeTransform.setDuration(20);
        changeImageTransform.setDuration(20);
        transitionSet.addTransition(changeBounds).addTransition(changeTransform).addTransition(changeImageTransform);
        // The context is cast to AbsActivity, so a different Context type throws
        // ClassCastException. Each pair links a view to its transition name.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((AbsActivity) holder.mContext, pairs);
        // The options bundle carries the scene-transition pairs into the launch.
        ContextCompat.startActivity(holder.mContext, intent, optionsCompat.toBundle());
        ((AbsActivity) holder.mContext).getWindow().setSharedElementEnterTransition(transitionSet);
        ((AbsActivity) holder.mContext).getWindow().setSharedElementExitTransition(transitionSet);
    }

}
