package com.albetix.phone.ui.post;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;

/**
 * Posting a short video (the creator area's screen); here only its starter.
 */
public class PostVideoActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PostVideoActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_interim;
    }
}
