/*
 * Base activity that every screen extends to share setup: orientation locking, status-bar styling,
 * language switching, registration in a global activity list, and analytics on resume and pause.
 * Subclasses supply a layout id or assign mBinding before onCreate runs, then do their own setup
 * in main. Added LifeCycleListener objects receive each lifecycle event after the activity's own
 * super call; onDestroy is the exception and notifies them first. The listener list only exists
 * between onCreate and onDestroy, so registration outside that window is ignored. On save, the
 * tag, state from listeners that implement SaveStateListener and the binding's view hierarchy are
 * nested under fixed Bundle keys.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import cn.alnozo.skyshield.SkyShield;

import com.renvario.statisticslib.utils.NetworkUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.SpDeviceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * activity的模板类定义，用来实现一些统一的操作
 */

public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Keys under which onSaveInstanceState nests the activity tag, the per-listener bundles and
     * the view-hierarchy state inside the outgoing Bundle.
     */
    private static final String KEY_ACTIVITY_STATE = "key_activity_state";
    private static final String KEY_LIFECYCLE_STATE = "key_lifecycle_state";
    private static final String KEY_VIEW_STATE = "key_view_state";
    private static final String KEY_SAVED_STATE = "key_saved_state";

    protected String mTag;
    /**
     * Null before onCreate and after onDestroy; the add methods check for null, so listeners
     * offered at those times are silently dropped.
     */
    protected List<LifeCycleListener> mLifeCycleListeners;
    protected Bundle mSavedInstanceState;
    public Context mContext;
    /**
     * When a subclass sets this before super.onCreate, its root becomes the content view and
     * getLayoutId is not used.
     */
    protected ViewBinding mBinding;

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    public void main() {

    }

    /**
     * Called from onCreate once the content view is set and the listener list exists; the default
     * just forwards to the no-argument main.
     */
    public void main(Bundle savedInstanceState) {
        main();
    }

    /**
     * 设置白色状态栏
     */
    public boolean isStatusBarWhite() {
        return false;
    }

    public boolean canClick() {
        return ClickUtil.canClick();
    }

    /**
     * Reacts only to the view with id btn_back; clicks from any other view do nothing.
     */
    public void backClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While MainActivity.forcePORTRAIT is set, every orientation request is replaced with
        // portrait.
        if (MainActivity.forcePORTRAIT) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (MainActivity.forcePORTRAIT) {
            // Goes through the override above, so portrait is re-asserted after each configuration
            // change while the flag is set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setTitle(String title) {
        TextView textView = findViewById(R.id.titleView);
        // Ignores null or empty titles and any title beginning with "http", so a page URL never
        // replaces the shown title.
        if (textView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            textView.setText(title);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the window is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setStatusBar();
        ActivityUtils.getInstance().addActivity(this);
        AppConfig.getInstance().switchLanguage(this);// 根据配置设置语言
        mSavedInstanceState = savedInstanceState;
        mTag = this.getClass().getSimpleName();
        // mBinding can only be non-null here if the subclass assigned it earlier, since this class
        // never assigns it.
        if (mBinding != null) {
            setContentView(mBinding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        mContext = this;
        // Created before main so that listeners a subclass registers inside main still get the
        // onCreate loop below.
        mLifeCycleListeners = new ArrayList<>();
        main(savedInstanceState);
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onCreate();
            }
        }

        // From API 30, bottom padding on the content view follows the keyboard inset, e.g. an 800
        // px keyboard gives 800 px padding and hiding it gives 0.
        if (Build.VERSION.SDK_INT >= 30) {
            // 软键盘弹出时给内容区域留出键盘高度的底部边距
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, windowInsets) -> {
                int imeHeight = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                final View content = findViewById(android.R.id.content);
                if (content != null)
                    content.setPadding(0, 0, 0, imeHeight);
                return windowInsets;
            });
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // An empty host here means app config was lost on recreation: SkyShield is restarted, and
        // the trace URL is rebuilt from the stored host with serverVersion removed and "/op"
        // appended. Domain sorting then starts with a callback that ignores its result.
        if (TextUtils.isEmpty(AppConfig.getHost())) {
            SkyShield.getInstance().SkyShield_restart();
            Object curHost = SpDeviceUtil.getInstance()
                .getStringValue("mcur_host");
            if (curHost != null) {
                NetworkUtils.setmTraceUrl(curHost.toString().replace(AppConfig.serverVersion, "") + "/op");
            }
            ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {

                @Override
                public void callback(String result) {
                }
            });
        }
        // The activity is closed after every restore, whether or not the host was empty.
        finish();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle activityState = new Bundle();
        activityState.putString("tag", mTag);
        outState.putBundle(KEY_ACTIVITY_STATE, activityState);

        if (mLifeCycleListeners != null) {
            Bundle lifecycleState = new Bundle();
            // Each bundle is keyed by list index as "listener_" + i, so reading it back depends on
            // listeners being registered in the same order.
            for (int i = 0; i < mLifeCycleListeners.size(); i++) {
                LifeCycleListener callback = mLifeCycleListeners.get(i);
                if (callback instanceof SaveStateListener) {
                    Bundle state = new Bundle();
                    ((SaveStateListener) callback).onSaveInstanceState(state);
                    lifecycleState.putBundle("listener_" + i, state);
                }
            }
            outState.putBundle(KEY_LIFECYCLE_STATE, lifecycleState);
        }

        // The view hierarchy is saved from the binding root only; activities built from
        // getLayoutId store no view state here.
        if (mBinding != null && mBinding.getRoot() instanceof View) {
            SparseArray<Parcelable> container = new SparseArray<>();
            mBinding.getRoot().saveHierarchyState(container);
            outState.putSparseParcelableArray(KEY_VIEW_STATE, container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onResume();
            }
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onPause();
            }
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onReStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The activity leaves the global list first; listeners get onDestroy, then the list is
        // cleared and nulled so later add calls do nothing.
        ActivityUtils.getInstance().removeActivity(this);
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener lifeCycleListener : mLifeCycleListeners) {
                lifeCycleListener.onDestroy();
            }
            mLifeCycleListeners.clear();
            mLifeCycleListeners = null;
        }
        super.onDestroy();
    }

    /**
     * Clears translucent-status mode, picks layout flags, then makes the status bar transparent
     * while the window draws its background. White status bars get fullscreen-stable layout.
     * Otherwise, from API 23 (M), dark status-bar icons are used.
     */
    public void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isStatusBarWhite()) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            } else {
                // Below API 23, light status-bar flags are applied only when the device id equals
                // this fixed constant; any other device keeps the default flags.
                if (TextUtils.equals(AppConfig.getInstance().getPhoneDeviceId(),
                    "f421cefa4a6c463a849ab05429b26661")) {
                    window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
            }
        }
        // This flag lets the window draw behind the status bar, so the transparent colour set next
        // shows the content underneath.
        ru.oleg543.utils.Window.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A null listener is ignored; the same listener can be added more than once and is then
     * notified once per entry.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (mLifeCycleListeners != null && listener != null) {
            mLifeCycleListeners.add(listener);
        }
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> listener) {
        if (mLifeCycleListeners != null && listener != null) {
            mLifeCycleListeners.addAll(listener);
        }
    }

    /**
     * List.remove removes only the first matching entry.
     */
    public void removeLifeCycleListener(LifeCycleListener listener) {
        if (mLifeCycleListeners != null) {
            mLifeCycleListeners.remove(listener);
        }
    }

    /**
     * Listeners that also implement this get a fresh Bundle to fill during the activity's
     * onSaveInstanceState.
     */
    public interface SaveStateListener {
        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);
    }
}
