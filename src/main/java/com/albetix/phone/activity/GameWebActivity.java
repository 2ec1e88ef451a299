/*
 * Hosts a game page in a full-screen WebView with a floating button menu for rotating, exiting,
 * opening the wallet, support chat and top-up. The static enterGame asks the server for a game URL
 * through HttpUtil, stores the first platform's coin balance and name in static fields, then,
 * after a short delay, starts this activity through forward with the URL as an intent extra. main
 * either loads that URL and shows a balance tip, or, when LongVideoActivity.webView is set, moves
 * that existing WebView into this layout instead of loading again. The static mLoading flag,
 * MainActivity.forcePORTRAIT and LongVideoActivity's static webView are shared state that the exit
 * paths reset.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.custom.AttachWebViewButton;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import me.leefeng.promptlibrary.PromptDialog;

import ru.oleg543.utils.Window;

public class GameWebActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Coin balance from the first platArray entry of the last successful enterGame response. It is
     * static because it is written in the static callback and read later in main by the new
     * activity instance.
     */
    private static float mPlatMoney;
    private static String platName;
    private WebView mWebView;
    private AttachWebViewButton mBtnExit;
    /**
     * Guards against overlapping enter requests: set before the request, cleared on error, on
     * success, on a repeated tap and after main's first run.
     */
    public static boolean mLoading;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout mMainLayout;
    private View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Whenever the system reports the navigation bar as visible again, hide it so the game
            // stays immersive.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hidenNavigationBar();
            }
        }
    };
    private PromptDialog mPromptDialog;

    /**
     * When the autoExchange preference is on, the coin-recall request is sent without waiting: its
     * result only produces a toast, and onBackPressed runs immediately after.
     */
    private void backHome() {
        boolean autoExchange = SpUtil.getInstance().getBooleanValue("autoExchange");
        if (autoExchange) {
            //退出游戏一键回归
            HttpUtil.backAllCoin(new HttpCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBack));
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBackError));
                    }
                }
            });
        }
        onBackPressed();
    }


    /**
     * Runs the delayed re-enable of the lock after a rotation; see rotationScreen.
     */
    private Handler deleyHander = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppConfig.getInstance().setDisableLock(false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_web;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when the resource id is not found.
     */
    public int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    public static void enterGame(Context context, String gameId, String platId) {
        enterGame(context, gameId, platId, null);
    }

    /**
     * Only one request is in flight at a time; the loading dialog is dismissed on error, on a
     * failed response, or inside the delayed launch on success.
     */
    public static void enterGame(Context context, String gameId, String platId, String gameTitle) {
        // A game left open behind the long-video screen is resumed by reusing its WebView, so an
        // empty URL is passed and main does not load anything.
        if (LongVideoActivity.webView != null) {
            //游戏可从长视频返回，不再重新进入游戏
            forward(context, "");
            return;
        }
        // A second call while a request is pending only shows a toast and clears the flag, so the
        // next tap can start a new request.
        if (mLoading) {
            ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGame));
            mLoading = false;
            return;
        }
        mLoading = true;
        boolean autoExchange = SpUtil.getInstance().getBooleanValue("autoExchange");
        Dialog loadingDialog = DialogUitl.loadingDialog(context);
        loadingDialog.show();
        HttpUtil.enterGame(gameId, platId, autoExchange, new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                mLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                // info[0] is a JSON object carrying the game "url" and a "platArray" of platform
                // entries.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String gameUrl = obj.getString("url");
                        // The launch is posted 200 ms later; by then the loop below has already
                        // stored this response's platName, so a null gameTitle falls back to the
                        // fresh name, not an older one.
                        sHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                forward(context, gameUrl, gameTitle == null ? platName : gameTitle);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, 200);
                        // Only the first platform entry is read; an empty array leaves the balance
                        // and name from an earlier call.
                        JSONArray platArray = obj.getJSONArray("platArray");
                        Iterator<Object> iterator = platArray.iterator();
                        if (iterator.hasNext()) {
                            JSONObject plat = (JSONObject) iterator.next();
                            mPlatMoney = plat.getFloatValue("coin");
                            platName = plat.getString("name");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        L.e(e.getMessage());
                    }
                } else {
                    ToastUtils.show(msg);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    public static void forward(Context context, String gameUrl) {
        forward(context, gameUrl, null);
    }

    /**
     * The "url" extra is what main loads; "title" is added only when one is given.
     */
    public static void forward(Context context, String gameUrl, String title) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("url", gameUrl);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    private void forwardCharge() {
        ChargeActivity.forward(mContext);
    }

    private void forwardExchange() {
        Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetJavaScriptEnabled"})
    public void main() {
        mWebView = findViewById(R.id.gameWebView);
        // Captured from the inflated WebView before any swap, so a reused long-video WebView gets
        // the same layout parameters.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

        if (LongVideoActivity.webView != null) {
            mWebView = LongVideoActivity.webView;
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the reused WebView is detached from its old
                // layout before being inserted at index 2 here.
                parent.removeView(mWebView);
            }
            RelativeLayout mainLayout = findViewById(R.id.mainLayout);
            mainLayout.addView(LongVideoActivity.webView, 2, layoutParams);
        }
        mWebView.setWebViewClient(new GenericWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links using the app's pay scheme open the top-up screen instead of loading;
                // returning false lets every other URL load in this WebView.
                if (url.contains("phonelive://pay")) {
                    //处理url跳转，跳转到充值
                    ChargeActivity.forward(mContext);
                    return true;
                }
                return false;
            }
        });
        mMainLayout = findViewById(R.id.mainLayout);
        mBtnExit = findViewById(R.id.floatingActionButton);
        mBtnExit.setOnClickEvent(this);
        WebSettings mWebSettings = mWebView.getSettings();
        //启用js功能
        mWebSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        //自动播放音频
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        // 不支持多窗口
        mWebSettings.setSupportMultipleWindows(false);
        // 自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String gameUrl = getIntent().getStringExtra("url");

        // Only on a fresh start: after recreation, onRestoreInstanceState restores the page from
        // the bundle instead of reloading it.
        if (mSavedInstanceState == null) {
            if (LongVideoActivity.webView == null) {
                //加载游戏界面
                mWebView.loadUrl(gameUrl);
                // The stored float is passed as text, e.g. 12.5f becomes "12.5", and converted to
                // the local currency display for the tip dialog.
                String money = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(mPlatMoney), true);
                DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.GameToolClass_gameName_balance, platName, money));
            }
            mLoading = false;
        }
        // Applies the keyboard-resize workaround, then keeps the screen on while the game runs.
        AndroidBug5497Workaround.assistActivity(this);
        Window.addFlags(this.getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // Each menu button first logs an analytics event named with its menu label, then performs
        // its action; clicks from other views are ignored.
        if (v.getId() == R.id.imgBtnRotationScreen) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{
                put("menue_name", "横屏");
            }});
            rotationScreen();
        } else if (v.getId() == R.id.imgBtnBackHome) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{
                put("menue_name", "退出");
            }});
            backHome();
        } else if (v.getId() == R.id.imgForwardExchange) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{
                put("menue_name", "钱包");
            }});
            forwardExchange();
        } else if (v.getId() == R.id.imgContact) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{
                put("menue_name", "客服");
            }});
            kefuAction();
        } else if (v.getId() == R.id.imgForwardCharge) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{
                put("menue_name", "充值");
            }});
            forwardCharge();
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the portrait lock and the long-video shared state so the next enterGame loads a
        // new game rather than resuming this one.
        MainActivity.forcePORTRAIT = true;
        LongVideoActivity.gameBean = null;
        if (LongVideoActivity.webView != null) {
            LongVideoActivity.webView.destroy();
            LongVideoActivity.webView = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
            // The activity is finished through the superclass only inside this check, after both
            // WebViews are destroyed.
            GameWebActivity.super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        MainActivity.forcePORTRAIT = true;
        // The shared long-video WebView is not destroyed here, so it stays available for reuse.
        if (mWebView != null && mWebView != LongVideoActivity.webView) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView's history into the bundle so a recreated activity can restore the
        // page without reloading.
        super.onSaveInstanceState(outState);
        //保存webview的状态
        mWebView.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mConfiguration = newConfig.orientation;
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // heightPixels reflects the new orientation; e.g. 2400 px with an 80 px status bar gives
        // the WebView 2320 px at full width.
        int height = getResources().getDisplayMetrics().heightPixels;
        height = height - statusBarHeight;
        params.height = height;
        mWebView.setLayoutParams(params);
        mWebView.requestLayout();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void setStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    /**
     * Toggles between portrait and landscape based on the current orientation; an undefined
     * orientation leaves it unchanged but still sets the flags.
     */
    private void rotationScreen() {
        MainActivity.forcePORTRAIT = false;
        // The lock is disabled during the rotation and re-enabled by the runnable one second
        // later.
        AppConfig.getInstance().setDisableLock(true);
        int rotation = getResources().getConfiguration().orientation;
        if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换到竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have been destroyed within the 300 ms delay, so the views are
                // checked before the exit button is moved back to a screen side.
                if (mWebView != null && mBtnExit != null) {
                    mBtnExit.setViewSidePosition();
                }
            }
        }, 300);
        // 一秒后恢复屏幕锁定
        deleyHander.postDelayed(runnable, 1000);
    }

    private void kefuAction() {
        // The chat URL is fetched asynchronously; nothing opens when it is empty or no user is
        // logged in.
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String chatServerUrl) {
                if (TextUtils.isEmpty(chatServerUrl) || AppConfig.getInstance().getUserBean() == null) {
                    return;
                }
                // Each placeholder is replaced literally, e.g. "?u={uid}" with uid "42" becomes
                // "?u=42"; the nickname is URL-encoded first.
                chatServerUrl = chatServerUrl
                        .replace("{uid}", AppConfig.getInstance().getUid())
                        .replace("{token}", AppConfig.getInstance().getToken())
                        .replace("{name}", Uri.encode(AppConfig.getInstance().getUserBean().getUserNiceName()));
                WebViewActivity.forward4(mContext, chatServerUrl, WordUtil.getString(R.string.activity_login_connectkefu1));
            }
        }, mContext);

    }

    private void hidenNavigationBar() {
        // Hides the navigation bar and lays content behind the system bars; immersive sticky makes
        // swiped-in bars hide again on their own.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    public static boolean isHarmonyOs() {
        // True when either the brand check or the API-level check succeeds.
        return isHarmonyOs2() || isHarmonyOs3();
    }

    public static boolean isHarmonyOs2() {
        try {
            // Looks the vendor build class up by reflection, so the code needs no compile-time
            // dependency; on devices without it, the exception is caught and false is returned.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the receiver passed to invoke is ignored; the result is
            // compared with "harmony" ignoring case.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }


    public static boolean isHarmonyOs3() {
        try {
            Class<?> clz = Class.forName("android.os.Build");
            // Build's private getString reads a system property by key, and setAccessible is
            // needed to call it.
            Method method = clz.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            String val = (String) method.invoke(null, "hw_sc.build.os.apiversion");
            // A missing or non-numeric property makes parseInt throw, which the catch turns into
            // false; otherwise the result is true only for values of 8 or above.
            int apiVersion = Integer.parseInt(val);
            return apiVersion >= 8;
        } catch (Throwable e) {
            return false;
        }
    }

}
