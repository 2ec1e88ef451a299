package com.albetix.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.albetix.phone.activity.KingSalaryDialog;
import com.albetix.phone.activity.RebateDialog;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LongVideoActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.dialog.GameCenterLotteryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, the shared-element transition bookkeeping, and starting a screen
 * from a link or scheme.
 */
public class ActivityUtils {
    // The holder that started the last shared-element transition, and the item position it came
    // from, per list kind.
    public static String TransitionFromName = "";
    public static int TransitionFromPositionLiveVideo = -1;
    public static int TransitionFromPositionLongVideo = -1;
    public static int TransitionFromPositionShortVideo = -1;
    public static int TransitionFromPositionSkitVideo = -1;

    private static ActivityUtils sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityUtils();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The activity started last that is still open, or null.
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens a link: web pages in the app's web screen under title, a game link
     * ("nav://game?plat=...&kindid=...") in its game, any other scheme (such as "nav://gamepage") as
     * a VIEW intent that the app's screen registered for it handles. flags are added to the intent.
     */
    public static void startIntentFromScheme(Context context, int flags, String scheme, String title) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
            WebViewActivity.forward4(context, scheme, title);
            return;
        }
        // The me tab's VIP salary and rebate entries open their dialogs over the screen.
        if (scheme.startsWith("nav://kingSalary")) {
            KingSalaryDialog.show(context);
            return;
        }
        if (scheme.startsWith("nav://rebate")) {
            RebateDialog.show(context);
            return;
        }
        if (scheme.startsWith("nav://game?")) {
            Uri uri = Uri.parse(scheme);
            enterGameWithPlatAndKindId(context, uri.getQueryParameter("plat"), uri.getQueryParameter("kindid"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(context.getPackageName());
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens a game of a platform: a lottery kind in its room (or the old-style game centre), as a
     * bottom panel under the player when opened from a movie page; any other platform's game in
     * the web game screen.
     */
    public static void enterGameWithPlatAndKindId(Context context, String plat, String kindId) {
        if ("lottery".equals(plat)) {
            GameCenterLotteryFragment.openGame(context, kindId, context instanceof LongVideoActivity);
        } else {
            GameWebActivity.enterGame(context, plat, kindId);
        }
    }
}
