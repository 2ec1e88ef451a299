/*
 * Hosts a game page in a WebView, with a floating menu. processArguments stores a scheme string,
 * and init parses its game, kindid and plat query parameters. The first load calls enterGame,
 * whose reply gives the URL to load and the first platform's coin and name. Showing and hiding
 * also request coin conversion "in" or "out", toggle the main activity's left button group and
 * enable or disable view-pager scrolling. The menu buttons trigger reload, home, wallet, customer
 * service or charge. The WebView is released on removal or destroy.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.bean.MainTab2Event;
import com.albetix.phone.custom.AttachWebViewButton;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GameWebViewHolder extends AbsMainChildViewHolder implements View.OnClickListener{

    /**
     * Game ID taken from the "game" query parameter. It is passed to enterGame and used for
     * conversion when plat is empty.
     */
    private String gameStr;
    private String gameKindIDStr;
    /**
     * Value of the "plat" query parameter. When it is non-empty, coin conversion uses it instead
     * of the game ID.
     */
    private String gamePlatStr;
    private AttachWebViewButton mBtnExit;
    private String gameScheme;
    private WebView mWebView;
    private RelativeLayout mMainLayout;
    /**
     * Set when a load starts and cleared on failure, so the next show or loadData retries.
     */
    private boolean isfirstLoad=false;

    /**
     * These are static, so they are shared by all instances. They hold the first platArray entry
     * from the most recent successful enterGame reply.
     */
    private static float mPlatMoney;
    private static String platName;

    public GameWebViewHolder(Context context, ViewGroup parentView, String gameJson) {

        super(context, parentView,gameJson);



    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_game_web;
    }

    @Override
    public void init() {

        // init reads gameScheme, which only processArguments sets. A missing query parameter
        // leaves the matching field null.
        Map<String, String> queryParams = ClickUtil.parseURL(gameScheme);

        //"game" 对应游戏ID
        gameStr =  queryParams.get("game");

        gameKindIDStr =queryParams.get("kindid");

        gamePlatStr=queryParams.get("plat");

        mWebView =findViewById(R.id.gameWebView);

        mWebView.setWebViewClient(new GenericWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing this scheme opens the charge screen and returns true, so the
                // WebView does not load it. All other URLs load normally.
                if (url.contains("phonelive://pay")){
                    ChargeActivity.forward(mContext);
                    return true;
                }
                return false;
            }
        });

        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        mBtnExit=(AttachWebViewButton)findViewById(R.id.floatingActionButton);
        mBtnExit.rotationTorefrshScreen();
        // The holder is registered both ways, and onClick dispatches on the clicked view's id,
        // which covers the menu's child buttons.
        mBtnExit.setOnClickEvent(this);
        mBtnExit.setOnClickListener(this);



        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(false);

        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The context is cast, so the hosting Context must be an AbsActivity.
        AndroidBug5497Workaround.assistActivity((AbsActivity)mContext);
    }

    public void initData(String url) {

        mWebView.loadUrl(url);
    }

    @Override
    public void loadData() {
        super.loadData();

        // The web page is requested only until one load has started; a failure clears the flag.
        if (!isfirstLoad){
            WaitDialog.show("");
            loadWeb();
            isfirstLoad=true;
        }

    }


    private void loadWeb() {

        // Callers show WaitDialog before this call, and every callback path dismisses it.
        HttpUtil.enterGame(gameStr,gameKindIDStr,false,new HttpCallback() {
            @Override
            public Dialog createLoadingDialog()
            {
                return DialogUitl.loadingDialog(mContext);
            }
            @Override
            public boolean showLoadingDialog()
            {
                return false;
            }
            @Override
            public void onError() {
                super.onError();
                WaitDialog.dismiss();
                isfirstLoad=false;
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                WaitDialog.dismiss();
                // A reply needs code 0 and at least one info entry. A code-0 reply with an empty
                // info array takes the else branch, which clears the flag and shows msg.
                if (code == 0 && info.length > 0) {
                    try{
                        JSONObject obj = JSON.parseObject(info[0]);
                        String url = obj.getString("url");

                        initData(url);
                        JSONArray platArray= obj.getJSONArray("platArray");
                            // The loop breaks after the first element, so only one platform is
                            // recorded. An empty array keeps the previous values. A missing array
                            // throws inside the try after the URL has already been loaded.
                            for (Object pi:platArray) {
                                JSONObject po =(JSONObject)pi;
                                mPlatMoney = po.getFloatValue("coin");
                                platName = po.getString("name");
                                break;
                            }

                    }catch (Exception ex){
                        // A parse failure shows a toast but leaves isfirstLoad true, so showing
                        // the page again does not retry.
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        return;
                    }
                }

                else {
                    isfirstLoad=false;
                    ToastUtils.show(msg);
                }

            }


        });


    }

    @Override
    public void onClick(View view) {
        //当前点击的是旋转按钮
        if (view.getId()==R.id.imgBtnRotationScreen){
            // The rotate button calls enterGame again and loads the URL it returns.
            WaitDialog.show("");
            loadWeb(); //刷新游戏
        }else if (view.getId()==R.id.imgBtnBackHome){ //回到首页

            // Home posts a navigation event on the default EventBus instead of calling backHome.
            MainTab2Event event = new MainTab2Event("nav://recommend");
            EventBus.getDefault().post(event);


            // Every menu branch logs the same event, with a menue_name value that identifies the
            // button.
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click",
                    new HashMap() {
                        {
                            put("menue_name", "退出");

                        }
                    });
        }else if(view.getId()==R.id.imgForwardExchange){ //钱包
            forwardExchange();

            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click",
                    new HashMap() {
                        {
                            put("menue_name", "钱包");

                        }
                    });

        }else if(view.getId()==R.id.imgContact){ //客服
            kefuAction();
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click",
                    new HashMap() {
                        {
                            put("menue_name", "客服");

                        }
                    });
        }else if(view.getId()==R.id.imgForwardCharge){ //充值
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click",
                    new HashMap() {
                        {
                            put("menue_name", "充值");

                        }
                    });
            // The charge branch logs the event before navigating, while wallet and customer
            // service navigate first.
            forwardCharge();
        }

    }

    private void backHome() {
    }

    //钱包
    private void forwardExchange() {
        Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
        mContext.startActivity(intent);
    }

    //充值
    private void forwardCharge() {
        ChargeActivity.forward(mContext);
    }
    //客服
    private void kefuAction() {
        // The chat URL arrives asynchronously. Its {uid}, {name} and {token} placeholders are
        // filled in, and nothing opens if the URL is empty or there is no user bean.
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String url) {
                if (!TextUtils.isEmpty(url) && AppConfig.getInstance().getUserBean() != null) {
                    url = url.replace("{uid}", AppConfig.getInstance().getUid());
                    url = url.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                    url = url.replace("{token}", AppConfig.getInstance().getToken());
                    WebViewActivity.forward4(mContext, url, WordUtil.getString(R.string.activity_login_connectkefu1));
                }
            }
        },mContext);
    }
    @Override
    public void processArguments(Object... args) {
        super.processArguments(args);
        // The first argument must be the scheme string. No argument throws an index exception, and
        // a non-String value throws ClassCastException.
        gameScheme = (String)args[0];

    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        // Both removal and destroy release the WebView. After a full release mWebView is null, so
        // a second call does nothing.
        releaseWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    private void releaseWebView() {
        if (mWebView != null) {
            try {
                // 停止加载
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.loadUrl("about:blank");

                // 从父视图中移除
                ViewGroup parent = (ViewGroup)mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }

                // 限制性清理操作
                mWebView.stopLoading();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.clearFormData();
                mWebView.clearSslPreferences();

                // 最后销毁
                mWebView.destroy();
                // Nulling the field makes later calls skip. If an exception is thrown earlier in
                // the block, mWebView stays non-null.
                mWebView = null;
            } catch (Exception e) {
                L.e("ContentValues", "释放WebView资源异常: " + e.getMessage());
            }
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);

        // This applies only when the context is MainActivity with tab position 0. The left button
        // group is hidden while the game is shown and made visible when it is hidden.
        if (mContext instanceof MainActivity){
            MainActivity ma=(MainActivity)mContext;
            if(ma.mTabButtonGroup.mCurPosition==0){
                 if (!showed)
                    ma.mLeftBtnGroupView.setVisibility(View.VISIBLE);
                else
                     ma.mLeftBtnGroupView.setVisibility(View.GONE);
             }
        }

        // This static flag disables the custom view pager's scrolling while the game page is
        // shown.
        MyViewPager.mCanScrollCustom=!showed;

        if (showed) {
            if (!isfirstLoad){
                WaitDialog.show("");
                loadWeb();
                isfirstLoad=true;
            }

            //可以转入转出
            HttpUtil.convertCoin(!TextUtils.isEmpty(gamePlatStr)?gamePlatStr:gameStr,gameKindIDStr, "in", "-1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        } else {

            //关闭不可以转入
            HttpUtil.convertCoin(!TextUtils.isEmpty(gamePlatStr)?gamePlatStr:gameStr,gameKindIDStr, "out", "-1", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {

                }
            });
        }
    }

}
