package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.view.PatternIndicatorView;
import com.albetix.phone.view.PatternLockerView;

import java.util.List;

/**
 * The gesture lock: checks the user's gesture password (after MAX_TIMES wrong tries the user is
 * logged out), sets a new one (drawn twice; that switches the lock on), or updates it (the
 * current one first, then a new one).
 */
public class PatternLockActivity extends AbsActivity {
    private static final String EXTRA_SETTING = "setting";
    private static final String EXTRA_UPDATE = "update";
    private PatternHelper mHelper;
    private TextView mMessage;
    private PatternIndicatorView mIndicator;
    private boolean mSetting;
    private boolean mUpdating;

    /**
     * Asks for the gesture password over the given screen.
     */
    public static void startChecking(Activity activity) {
        activity.startActivity(new Intent(activity, PatternLockActivity.class));
    }

    /**
     * Asks for a new gesture password when the user switched the lock on without having one.
     */
    public static void checkIfNeedSetting(Context context) {
        if (AppConfig.getInstance().getUserBean() == null) {
            return;
        }
        boolean lockOn = SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
        if (lockOn && TextUtils.isEmpty(SpUtil.getInstance().getStringValue(PatternHelper.GESTURE_PWD_KEY))) {
            startSetting(context);
        }
    }

    /**
     * Asks for a new gesture password; once it is set, the lock is on.
     */
    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, PatternLockActivity.class).putExtra(EXTRA_SETTING, true));
    }

    /**
     * Asks for the current gesture password, then for a new one.
     */
    public static void startUpdating(Context context) {
        context.startActivity(new Intent(context, PatternLockActivity.class).putExtra(EXTRA_UPDATE, true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pattern_lock;
    }

    @Override
    public void main() {
        mSetting = getIntent().getBooleanExtra(EXTRA_SETTING, false);
        mUpdating = getIntent().getBooleanExtra(EXTRA_UPDATE, false);
        mHelper = new PatternHelper(this);
        mMessage = findViewById(R.id.tv_message);
        mIndicator = findViewById(R.id.pattern_indicator);
        mMessage.setText(mUpdating ? R.string.activity_patternsettings_old
                : mSetting ? R.string.activity_patternsettings_pattern : R.string.activity_patternsettings_title);
        PatternLockerView locker = findViewById(R.id.pattern_locker);
        locker.setOnPatternChangedListener(new PatternLockerView.OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                if (mUpdating) {
                    mHelper.validateForUpdate(hitList);
                } else if (mSetting) {
                    mHelper.validateForSetting(hitList);
                } else {
                    mHelper.validateForChecking(hitList);
                }
                boolean error = !mHelper.isOk();
                view.updateStatus(error);
                mIndicator.updateState(hitList, error);
                mMessage.setText(mHelper.getMessage());
                if (mUpdating && mHelper.isOk()) {
                    // The current one is right: the next drawings set the new one.
                    mUpdating = false;
                    mSetting = true;
                    mMessage.setText(R.string.activity_patternsettings_pattern);
                } else if (mHelper.isFinish()) {
                    finishWith(mHelper.isOk());
                }
            }

            @Override
            public void onClear(PatternLockerView view) {
            }
        });
    }

    private void finishWith(boolean ok) {
        if (ok && mSetting) {
            SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), true);
        }
        if (!ok && !mSetting) {
            SpUtil.getInstance().removeValue(PatternHelper.GESTURE_PWD_KEY);
            AppConfig.getInstance().clearLoginInfo(this, new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    LoginActivity.forward();
                }
            });
        }
        finish();
    }

    /**
     * The lock can't be left with back while it checks.
     */
    @Override
    public void onBackPressed() {
        if (mSetting || mUpdating) {
            super.onBackPressed();
        }
    }
}
