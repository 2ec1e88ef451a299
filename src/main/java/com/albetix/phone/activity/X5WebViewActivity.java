package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albetix.phone.AppConfig;

/**
 * The web screen for the app's own pages; with the login, the page is asked for as this user.
 */
public class X5WebViewActivity extends WebViewActivity {

    public static void forward(Context context, String url, boolean withLogin) {
        if (withLogin && url != null) {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("uid", AppConfig.getInstance().getUid())
                    .appendQueryParameter("token", AppConfig.getInstance().getToken())
                    .build().toString();
        }
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
