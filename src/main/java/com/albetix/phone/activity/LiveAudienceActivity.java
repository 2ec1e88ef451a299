package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.dialog.LotteryFragment;

/**
 * A live room as the audience sees it: the room's title and anchor.
 */
public class LiveAudienceActivity extends LiveAnchorActivity {

    public static void forward(Context context, LiveBean liveBean, String key, int position) {
        context.startActivity(intent(context, liveBean, key, position));
    }

    /**
     * As forward, with the list's cover flying into the room.
     */
    public static void forward(Context context, LiveBean liveBean, String key, int position, Pair<View, String> sharedElement) {
        if (context instanceof Activity && sharedElement != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElement);
            context.startActivity(intent(context, liveBean, key, position), options.toBundle());
        } else {
            forward(context, liveBean, key, position);
        }
    }

    private static Intent intent(Context context, LiveBean liveBean, String key, int position) {
        return new Intent(context, LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(liveBean))
                .putExtra("key", key)
                .putExtra("position", position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    public void main() {
        LiveBean bean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        mLiveUid = bean.getUid();
        ((TextView) findViewById(R.id.live_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.live_anchor)).setText(bean.getUserNiceName());
    }

    /**
     * Opens the room's game list.
     */
    public void openLotteryWindow() {
        LotteryFragment fragment = new LotteryFragment();
        fragment.setmLiveUid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "LotteryFragment");
    }

    /**
     * Opens the gift window; a room without gifts has none.
     */
    public void openGiftWindow() {
    }
}
