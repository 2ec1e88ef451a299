/*
 * Runs the login screen, where a user signs in by phone number and SMS code, by email and code, or
 * by username and password, or enters as a guest or opens support chat. main() wires the views,
 * shows each login tab only when the server config lists its type, picks a default country from an
 * IP lookup, formats phone input as 3-4-4 groups and prepares the resend countdown handler.
 * login() checks the fields and blocks double submits through islogining. When no install channel
 * is stored yet, it waits up to five seconds for the install trace before loginAction() sends the
 * request. On success, getBaseUserInfo1 waits for four loads before MainActivity opens, and the
 * single mHandlerDelay reference is replaced by each new timeout.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.AbstractGrowingIO;
import com.hbb20.CountryCodePicker;
import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.interfaces.AppInstallListener;
import com.renvario.statisticslib.utils.TraceSPUtils;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.event.RegSuccessEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.VideoMainRecommendViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in main() and unregisters in onDestroy(), so onRegSuccessEvent only
 * fires while the screen exists.
 */
public class LoginActivity extends AbsActivity  {
    public static String TAG = "LoginActivity";
    /**
     * The login modes are stored in loginType. They pick the field setup in changeLogin, the code
     * endpoint in getCode, and they are sent as the type argument of HttpUtil.login.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_USER_NAME = 2;
    private TextView versionTextV;
    private TextView contactKefu, contactKefu1;

    private TextView tvLoginRegisterEmail;
    private TextView tvLoginRegister;
    private TextView tvLoginRegisterUsername;



    private TextView guestLogin;

    /**
     * When true, a tap on the version text copies it to the clipboard, domain logs of type 2 or
     * higher are appended to it, and showErrorLog writes request failures into it.
     */
    private boolean isDebugVersion = true;// 日志弹框开关

    /**
     * Set from the "isreg" field of the login reply; true triggers the first-registration report
     * in onLoginSuccess.
     */
    private boolean mFirstLogin;
    /**
     * Set from the "isagent" field and passed to MainActivity.forward. The guest path reads it
     * without setting it, so it keeps its default or the value from an earlier login.
     */
    private boolean mShowInvite;
    private ConstraintLayout mContentView;
    private EditText mEditPhone;
    private EditText mEditPwd;
    private View mBtnLogin;
    private TextView mLoginText;

    /**
     * True from the moment login() sends until an error, a non-zero code, an exception, or the end
     * of the base-info loads. A tap while it is true shows a warning instead of sending again.
     */
    private boolean islogining = false;
    /**
     * Blocks a second code request while one is pending. Both callbacks and getCodeTimeOut clear
     * it, which also makes the 60-second watchdog in getCode do nothing.
     */
    private boolean isclickGetCode = false;
    private int loginType =0;
    private TextView mBtnCode;

    private ImageView mClear;
    /**
     * Shared by the auto-login delay, the login watchdogs and the code watchdog. Each use assigns
     * a new Handler, and onDestroy clears callbacks on whichever one is current.
     */
    private Handler mHandlerDelay = new Handler(Looper.getMainLooper());
    private static final int TOTAL = 60;
    /**
     * Counts down from TOTAL (60). mHandler decrements it once per second while the resend button
     * is disabled.
     */
    private int mCount = TOTAL;
    private Handler mHandler;
    private CountryCodePicker et_country;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void main() {
        AppConfig.getInstance().switchLanguage(this);
        AbstractGrowingIO.getInstance().track("login_9");
        guestLogin = (TextView) findViewById(R.id.tv_login_guest);
        mContentView = (ConstraintLayout) findViewById(R.id.login_content);
        mEditPhone = (EditText) findViewById(R.id.et_phone);
        mEditPwd = (EditText) findViewById(R.id.et_verify_code);
        mLoginText = (TextView) findViewById(R.id.tv_login_txt);
        // Integer math gives 255 * 30 / 100 = 7650 / 100 = 76, so the content background is drawn
        // at about 30% opacity.
        mContentView.getBackground().setAlpha(255 * 30 / 100);

        //手机登录
        tvLoginRegister = (TextView) findViewById(R.id.tv_login_register);
        tvLoginRegister.setOnClickListener(v->changeLogin(TYPE_PHONE));
        // With no config the phone tab is hidden. If reading the login types throws, the catch
        // leaves the visibility the layout gave it.
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        if(configBean==null){
            tvLoginRegister.setVisibility(View.GONE);
        }else{
            try{
                tvLoginRegister.setVisibility(AppConfig.getInstance().getConfig().getLoginTypes().contains("phone")? View.VISIBLE:View.GONE);
            }catch (Exception e){}
        }

        //邮箱登录
        tvLoginRegisterEmail = (TextView) findViewById(R.id.tv_login_register_email);
        tvLoginRegisterEmail.setOnClickListener(v->changeLogin(TYPE_EMAIL));
        ConfigBean configBean1 = AppConfig.getInstance().getConfig();
        if(configBean1==null){
            tvLoginRegisterEmail.setVisibility(View.GONE);
        }else {
            try{
                tvLoginRegisterEmail.setVisibility(AppConfig.getInstance().getConfig().getLoginTypes().contains("email")?View.VISIBLE:View.GONE);
            }catch (Exception e){}
        }
        //用户名登录
        tvLoginRegisterUsername = (TextView) findViewById(R.id.tv_login_register_username);
        tvLoginRegisterUsername.setOnClickListener(v->changeLogin(TYPE_USER_NAME));
        // The username tab is always hidden here, although changeLogin still supports
        // TYPE_USER_NAME.
        tvLoginRegisterUsername.setVisibility(View.GONE);

        mBtnLogin = findViewById(R.id.iv_login);
        mBtnLogin.setOnClickListener(v-> login());
        mLoginText.setOnClickListener(v-> forwardTip());
        guestLogin.setOnClickListener(v->guestloginAction());
        ConfigBean configBean2 = AppConfig.getInstance().getConfig();
        if(configBean2==null){
            // Guest login uses INVISIBLE rather than GONE, so its space in the layout is kept when
            // it is hidden.
            guestLogin.setVisibility(View.INVISIBLE);
        }else {
            try{
                guestLogin.setVisibility(AppConfig.getInstance().getConfig().getLoginTypes().contains("guest")?View.VISIBLE:View.INVISIBLE);
            }catch (Exception e){}
        }

        mBtnCode = (TextView) findViewById(R.id.tv_send_verify);
        mBtnCode.setOnClickListener(v->getCode());
        mClear = findViewById(R.id.iv_clear);
        // Clearing the text re-runs the phone watcher, and for an empty field the watcher hides
        // this button again.
        mClear.setOnClickListener(v->mEditPhone.setText(""));
        mClear.setVisibility(View.GONE);

        versionTextV = findViewById(R.id.versionTextV);
        versionTextV.setMovementMethod(ScrollingMovementMethod.getInstance());

        et_country = findViewById(R.id.ccp);
        et_country.setArrowColor(Color.WHITE);
        et_country.setContentColor(Color.WHITE);


        // regionCid falls back to a per-language country only when the locale has none. It is used
        // only for the first length limit below, and the Taiwan branch yields the three-letter ISO
        // code.
        String regionCid = Locale.getDefault().getCountry();
        String currentLanguage = getResources().getConfiguration().locale.toString();
        if (currentLanguage.equals(Locale.TAIWAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_TRADITIONAL);
            if (regionCid.length() <1) regionCid=Locale.TAIWAN.getISO3Country();
        } else if (getResources().getConfiguration().locale.toString().equals(Locale.CHINA.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_SIMPLIFIED);
            if (regionCid.length() <1) regionCid="CN";
        }else if(getResources().getConfiguration().locale.toString().equals(Locale.ENGLISH.toString())){
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (regionCid.length() <1) regionCid="US";
        } else if(getResources().getConfiguration().locale.toString().equals(Locale.JAPANESE.toString()) || getResources().getConfiguration().locale.toString().equals(Locale.JAPAN.toString())){
            et_country.changeDefaultLanguage(CountryCodePicker.Language.JAPANESE);
            if (regionCid.length() <1) regionCid="JP";
        }else {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (regionCid.length() <1) regionCid="US";
        }
        // The answer may arrive later, so the country change is posted to et_country to run on its
        // UI thread. A server language containing "zh-cn" forces CN even when an IP country is
        // known. Without a country code, any "zh" language picks CN, and every other language uses
        // the country of Locale.ENGLISH.
        AppConfig.getOutNetIP(this,0,new CommonCallback<String>() {
            @Override
            public void callback(String s) {
                et_country.post(new Runnable(){
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(AppConfig.countryCode)){
                            if(AppConfig.currentLanguageServer!=null && AppConfig.currentLanguageServer.contains("zh-cn")){
                                et_country.setDefaultCountryUsingNameCode("CN");
                            }else {
                                et_country.setDefaultCountryUsingNameCode(AppConfig.countryCode);
                            }
                        }else {
                            if(AppConfig.currentLanguageServer!=null && AppConfig.currentLanguageServer.contains("zh")){
                                et_country.setDefaultCountryUsingNameCode("CN");
                            }else {
                                et_country.setDefaultCountryUsingNameCode(Locale.ENGLISH.getCountry());
                            }
                        }
                        et_country.resetToDefaultCountry();
                    }
                });

            }
        });
        // 13 equals 11 digits plus the two spaces added by the 3-4-4 formatting ("138 1234 5678").
        // Other regions get 20.
        int maxLength = 20;
        if (regionCid.equals("CN")) {
            maxLength = 13;
        }
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        contactKefu = (TextView) findViewById(R.id.tv_login_kefu);
        contactKefu1 = (TextView) findViewById(R.id.tv_login_kefu1);
        contactKefu.setOnClickListener(v->kefuAction());
        contactKefu1.setOnClickListener(v->kefuAction());

        String versionStr = WordUtil.getString(R.string.launchAppP_versionTitle) + "V：" + VersionUtil.getVersion() + "(" + VersionUtil.getShortVersionStr()+")";
        versionTextV.setText(versionStr);
        if (isDebugVersion) {
            versionTextV.setOnClickListener(v->{
                ClipboardManager copy = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData Clip = ClipData.newPlainText("测试日志",versionTextV.getText().toString());
                copy.setPrimaryClip(Clip);
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_logsCopySuccess));
            });

            // Log entries below type 2 are ignored. Each kept entry gets a Shanghai-time stamp
            // with milliseconds and is appended 200 ms later. The view is unclickable until the
            // append runs, so a copy never catches it half done.
            ListDomainSort.getSortUtil().callLogList = new ListDomainSort.CallbackLogs() {
                @Override
                public void callbackLogsStr(int type, String logsStr) {
                    SimpleDateFormat simpleDateFormat =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

                    if (type>=2)  {
                        final String versionStr = logsStr+"  "+"time:"+time;
                        if (versionTextV!=null){
                            versionTextV.setClickable(false);
                            versionTextV.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (versionTextV!=null){
                                        versionTextV.setText(versionTextV.getText() + versionStr);
                                        versionTextV.setClickable(true);
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            };
        }

        // Every step of this watcher returns early unless the current mode is TYPE_PHONE. Email
        // and username text is therefore neither trimmed nor spaced.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(loginType!=TYPE_PHONE) return;
                int maxLength = 20;
                // The limit is recomputed before every edit from the picker's calling code, so it
                // follows a country change that regionCid never sees: "86" allows 13 characters
                // and anything else allows 20.
                if (et_country.getSelectedCountryCode().equals("86")) {
                    maxLength = 13;
                }
                mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(loginType!=TYPE_PHONE) return;
                // A leading zero is dropped, so typing "0138" leaves "138". setText re-enters this
                // watcher with the shortened text, and the cursor moves to the start.
                if(s.length()>0 && s.charAt(0)=='0'){
                    mEditPhone.setText(s.subSequence(1,s.length()));
                    mEditPhone.setSelection(0);
                    return;
                }

                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                // The login button is shown as selected only while both the phone and the code
                // fields hold text.
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));

                if (!TextUtils.isEmpty(phone)) {
                    mClear.setVisibility(View.VISIBLE);
                }else {
                    mClear.setVisibility(View.GONE);
                }
                // An empty field stops here, so the formatter below never works on an empty
                // sequence.
                if (s.length() == 0) return;
                // 按 3-4-4 格式插入空格
                StringBuilder sb = new StringBuilder();
                // Spaces are kept only at indexes 3 and 8, and all others are dropped. When the
                // builder reaches length 4 or 9 with a digit at its end, a space is inserted
                // before that digit. For "13812345678", "138"+"1" becomes "138 1", then "138
                // 1234"+"5" becomes "138 1234 5", and the final result is "138 1234 5678".
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            char c = sb.charAt(sb.length() - 1);
                            if (c != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // The cursor is fixed only when formatting changed the text and the edit start
                // lies inside the result. The cursor starts just after the edited character. If a
                // space now sits at start, an insert (before 0) skips past it and a delete steps
                // back. Otherwise a one-character delete steps back. For example, typing the
                // fourth digit at start 3 of "138" gives "138 1" with a space at 3, so the index
                // becomes 5, after the "1".
                if (!sb.toString().equals(s.toString()) && start < sb.length()) {
                    int index = start + 1;
                    char index_char_before = sb.charAt(start);
                    if (index_char_before == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    // setText fires this watcher again. The second pass builds the same string, so
                    // the equals test ends the recursion.
                    mEditPhone.setText(sb.toString());
                    if (index > sb.length()) {
                        index = sb.length();
                    } else if (index < 0) {
                        index = 0;
                    }
                    // The index was clamped to 0..length first, because setSelection outside the
                    // text would throw.
                    mEditPhone.setSelection(index);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must run before any RegSuccessEvent is posted, otherwise onRegSuccessEvent will not see
        // it.
        EventBus.getDefault().register(this);
        // The first message comes from mGetCodeCallback when a code is sent. Starting at 60, each
        // message decrements and reschedules one second later, so the button shows 59s down to 1s.
        // At 0 it restores the label, resets mCount and enables the button again.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(R.string.loginActivity_sendmsgcode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };

        // On a first run with no stored channel, this fetches the install trace early and stores
        // the channel, invite code and extra map, so a later login() can skip its five-second
        // wait.
        if(TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))){
            RenvaRio.getStartInstallTrace(new AppInstallListener() {
                @Override
                public void onSuccess(String channel, String extraMap) {
                    if(!TextUtils.isEmpty(channel)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_channel",channel);
                    }
                    String paramStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if(!TextUtils.isEmpty(paramStr)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code",paramStr);
                    }

                    if(!TextUtils.isEmpty(extraMap)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_paramDic",extraMap);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    super.onFail(errorMsg);
                    String paramStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if(!TextUtils.isEmpty(paramStr)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code",paramStr);
                    }
                }
            });
        }

        // This runs the phone tab's listener even when the tab is hidden, so the screen always
        // starts in phone mode with empty fields.
        tvLoginRegister.performClick();
        //自动登录
        String phone = getIntent().getStringExtra("BindMobile_Number_PhoneNumber");
        String pwd = getIntent().getStringExtra("BindMobile_Number_CodeNumber");
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(phone)) {
            mEditPhone.setText(phone);
            mEditPwd.setText(pwd);
            mBtnLogin.setSelected(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(phone));

            mHandlerDelay = null;
            mHandlerDelay = new Handler(Looper.getMainLooper());
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }, 200);
        }
    }


    /**
     * Counts finished loads in getBaseUserInfo1. loadNumber matches the four requests it sends.
     */
    int requestNumbers111 = 0;
    int loadNumber = 4;
    /**
     * Sends four loads at once. Each callback bumps the shared counter, and the caller's callback
     * fires only when the count reaches exactly 4. If any load never calls back, the caller is
     * never called.
     */
    private void getBaseUserInfo1(CommonCallback<Boolean> callback){
        requestNumbers111=0;
        VideoMainRecommendViewHolder.loadDataPage(new CommonCallback() {
            @Override
            public void callback(Object object) {
                requestNumbers111++;
                if(requestNumbers111==loadNumber && callback!=null) callback.callback(true);
            }
        });

        HttpUtil.getHomeAppConfig(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean object) {
                requestNumbers111++;
                if(requestNumbers111==loadNumber && callback!=null) callback.callback(true);
            }
        });

        // The raw CommonCallback's callback(Object) casts the result and passes it to the
        // ConfigBean overload, which does the counting.
        HttpUtil.getConfig(true,new CommonCallback() {
            public void callback(ConfigBean bean) {
                requestNumbers111++;
                if(requestNumbers111==loadNumber && callback!=null) callback.callback(true);
            }

            @Override
            public void callback(Object bean) {
                callback((ConfigBean)bean);
            }
        });
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean object) {
                requestNumbers111++;
                if(requestNumbers111==loadNumber && callback!=null) callback.callback(true);
            }
        });
    }

    /**
     * Starts from the application context, which is why NEW_TASK is required. CLEAR_TASK drops the
     * existing task so this screen is left alone in the stack.
     */
    public static void forward() {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }
    /**
     * Same as forward(), but passes a phone number and code that main() uses for an automatic
     * login.
     */
    public static void forward(String phoneNumber,String codeNumber) {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BindMobile_Number_PhoneNumber",phoneNumber);
        intent.putExtra("BindMobile_Number_CodeNumber",codeNumber);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }

    /**
     * Uses the caller's context and sets no flags, so the screen is pushed onto the current task.
     */
    public static void forwardFromLaunch(Context mContext) {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Cancels the tagged requests and drops pending handler messages, so no countdown step or
     * delayed runnable touches views after destruction. Clearing callLogList stops log entries
     * from reaching this activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("setLoginInfo");
        HttpUtil.cancel("getQQLoginUnionID");
        HttpUtil.cancel("loginByThird");
        HttpUtil.cancel("getBaseInfo");
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (mHandlerDelay != null) mHandlerDelay.removeCallbacksAndMessages(null);
        ListDomainSort.getSortUtil().callLogList = null;
        super.onDestroy();
    }

    /**
     * A finished registration closes this screen on the main thread and resets the logout alert
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegSuccessEvent(RegSuccessEvent event) {
        finish();
        LoginInvalidActivity.isShowLogOutAlert = false;
    }


    /**
     * Both fields must be non-blank after trimming. A blank field gets an error message and focus,
     * and nothing is sent.
     */
    private void login() {
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_login_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mEditPwd.getText().toString().trim())) {
            mEditPwd.setError(WordUtil.getString(R.string.loginActivity_login_input_pwd));
            mEditPwd.requestFocus();
            return;
        }
        // A repeat tap during a login only warns. It also arms a 60-second watchdog that, if the
        // login is still pending, cancels "setLoginInfo", hides the dialog, resets the flag and
        // records "timeout". This watchdog is armed only on a repeat tap.
        if (islogining) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_warning));

            mHandlerDelay = null;
            mHandlerDelay = new Handler(Looper.getMainLooper());
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (islogining) {
                        HttpUtil.cancel("setLoginInfo");
                        WaitDialog.dismiss();
                        islogining = false;
                        showErrorLog(null);
                    }
                }
            }, 1000 * 60);
            return;
        }
        islogining = true;
        WaitDialog.show(WordUtil.getString(R.string.loginActivity_login_ing));
        // A stored channel means the install trace already ran, so the request goes out at once.
        if(!TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))){
            loginAction();
            return;
        }
        //第一次安装启动app,需要获取渠道信息
        isLoginBegain=false;
        RenvaRio.getStartInstallTrace(new AppInstallListener() {
            @Override
            public void onSuccess(String channel, String extraMap) {
                if(!TextUtils.isEmpty(channel)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_channel",channel);
                }
                //安装动态注册参数
                if(!TextUtils.isEmpty(extraMap)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_paramDic",extraMap);
                }
                //邀请码
                String paramStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                if(!TextUtils.isEmpty(paramStr)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_param_Code",paramStr);
                }
                if (isLoginBegain) return;
                isLoginBegain = true;
                loginAction();
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                String paramStr = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                if(!TextUtils.isEmpty(paramStr)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_param_Code",paramStr);
                }
                if (isLoginBegain) return;
                isLoginBegain = true;
                loginAction();
            }
        });

        // Fallback in case the install trace never answers: the login is sent after 5 seconds
        // anyway.
        mHandlerDelay = new Handler(Looper.getMainLooper());
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoginBegain) return;
                isLoginBegain = true;
                loginAction();
            }
        }, 5 * 1000L);
    }
    /**
     * Static, so the guard is shared by every instance of this activity.
     */
    static boolean isLoginBegain=false;

    /**
     * All spaces are removed from the account field, so "138 1234 5678" is sent as "13812345678".
     * The code is only trimmed, and loginType picks the account kind.
     */
    public void loginAction(){
        HttpUtil.login(this,
                mEditPhone.getText().toString().trim()
                        .replaceAll(" ",""),
                mEditPwd.getText().toString().trim(),loginType,new HttpCallback() {
                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        WaitDialog.dismiss();
                        mHandlerDelay = null;
                        islogining = false;
                        // The toast shows the HTTP status code and message joined by "-".
                        // showErrorLog then appends the exception text to the version view.
                        ToastUtils.show(response.code() +"-"+ response.message());
                        showErrorLog(response);
                    }

                    @Override
                    public void onSuccess(int code, String mag, String[] info) {
                        LoginActivity.this.onLoginSuccess(code, mag, info);
                        mHandlerDelay = null;
                    }
                });
    }

    /**
     * Succeeds only for code 0 with at least one info entry. info[0] is JSON carrying id, token,
     * dfk, dsm, isreg and isagent. Any exception here ends the attempt, so the user can log in again.
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        try {
            if (code == 0 && info.length > 0) {
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                String token = obj.getString("token");
                // dfk and dsm are boxed. A missing value makes the unboxing in the report call
                // throw, and the catch below ends the attempt, which skips the navigation.
                Boolean dfk = obj.getBoolean("dfk");
                Boolean dsm = obj.getBoolean("dsm");
                // fastjson's getIntValue gives 0 for a missing key, so a missing "isreg" or
                // "isagent" counts as false.
                mFirstLogin = obj.getIntValue("isreg") == 1;
                mShowInvite = obj.getIntValue("isagent") == 1;//0不是代理1是代理
                AppConfig.getInstance().setLoginInfo(uid, token, true);
                //首次注册 上报
                if (mFirstLogin) {
                    SpDeviceUtil.getInstance().setStringValue("new_user_register","1");
                    HttpUtil.retryOpRporotNumber=0;
                    // The retry counter is reset before the report. !(dfk | dsm) is true only when
                    // both flags are false.
                    HttpUtil.reportOP(uid,!(dfk |dsm));
                }

                // islogining stays true until all four loads finish. Only then does MainActivity
                // open, this screen close and the dialog hide.
                getBaseUserInfo1(new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean object) {
                        islogining = false;
                        if(mContext!=null){
                            MainActivity.forward(mContext, mShowInvite);
                            finish();
                            LoginInvalidActivity.isShowLogOutAlert=false;
                            WaitDialog.dismiss();
                        }
                    }
                });

            } else {
                ToastUtils.show(msg);
                islogining = false;
                WaitDialog.dismiss();
            }
        } catch (Exception ignored) {
            islogining = false;
            WaitDialog.dismiss();
        }
    }

    /**
     * Uses the server chat URL, or AppConfig.Kefu when that URL is empty. {uid} becomes the first
     * 8 characters of the device id when it is longer than 8, and an empty string otherwise.
     * {name} becomes a fixed anonymous-user label.
     */
    private void kefuAction(){
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String chatServerUrl1) {
                String chatServerUrl = TextUtils.isEmpty(chatServerUrl1)?AppConfig.Kefu:chatServerUrl1;
                WebViewActivity.forward4(mContext, chatServerUrl.replace("{uid}", AppConfig.getInstance().getPhoneDeviceId()!=null && AppConfig.getInstance().getPhoneDeviceId().length()>8?AppConfig.getInstance().getPhoneDeviceId().substring(0,8):"")
                        .replace("{name}", "未登录用户android"),WordUtil.getString(R.string.activity_login_connectkefu1));
            }
        },mContext);
    }

    /**
     * Resets the device token first and logs in as a guest only if that worked. A successful guest
     * login loads the same four resources and then opens MainActivity. This path does not call
     * finish() on this screen.
     */
    private void guestloginAction(){
        WaitDialog.show(WordUtil.getString(R.string.loginActivity_login_ing));
        LauncherActivity.resetTokenDevice(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean isOk) {
                if (isOk) {
                    HttpUtil.numberTryLogin=0;
                    HttpUtil.guestlogin(LoginActivity.this,true,new CommonCallback<Boolean>() {
                        @Override
                        public void callback(Boolean object) {

                            WaitDialog.dismiss();
                            if(object){
                                getBaseUserInfo1(new CommonCallback<Boolean>() {
                                    @Override
                                    public void callback(Boolean object) {
                                        MainActivity.forward(mContext, mShowInvite);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    WaitDialog.dismiss();
                    ToastUtils.show(R.string.activity_login_phoneLogin_try);
                }
            }
        });
    }

    /**
     * Appends to whatever the version view already shows. A null response stands for a watchdog
     * expiry and is written as "timeout". Otherwise the status code and exception message are
     * written.
     */
    private void showErrorLog(Response<JsonBean> response) {
        if (isDebugVersion) {
            StringBuilder errorTips = new StringBuilder(versionTextV.getText().toString());
            errorTips.append("\n");
            errorTips.append("domainName:");
            if (response != null) {
                Throwable throwableREs = response.getException();
                String msg = null;
                if (throwableREs instanceof Throwable && throwableREs != null) {
                    msg = throwableREs.getMessage();
                }
                errorTips.append("\n");
                errorTips.append("errorCode:"+response.code()+"\n"+"errorMsg:"+msg);
            } else {
                errorTips.append("\n");
                errorTips.append("timeout");
            }
            versionTextV.setText(errorTips.toString());
        }
    }

    private void forwardTip() {
        // The privacy page address is the fixed prefix followed directly by the server language
        // code.
        X5WebViewActivity.forward(mContext, HtmlConfig.LOGIN_PRIVCAY+ AppConfig.currentLanguageServer,true);
    }


    ///////////////////////获取验证码///////////////////////
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A blank field gets a phone or email error depending on mode. A pending request only warns.
     * Otherwise a 60-second watchdog is armed, spaces are stripped, focus moves to the code field,
     * and the phone endpoint (with the picker's calling code) or the email endpoint is called.
     */
    private void getCode() {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if(loginType==TYPE_PHONE){
                mEditPhone.setError(WordUtil.getString(R.string.loginActivity_reg_input_phone));
            }else {
                mEditPhone.setError(WordUtil.getString(R.string.activity_login_inputEmail));
            }
            mEditPhone.requestFocus();
            return;
        }
        if (isclickGetCode) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodewarning));
            return;
        }
        isclickGetCode = true;
        mHandlerDelay = null;
        mHandlerDelay = new Handler(Looper.getMainLooper());
        // If neither callback has answered within 60 seconds, the request is cancelled and the
        // button, counter and dialog are reset.
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isclickGetCode) {
                    showErrorLog(null);
                    HttpUtil.cancel("getRegisterCode");
                    getCodeTimeOut();
                    WaitDialog.dismiss();
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodetimeoutretry));
                }
            }
        }, 1000 * 60);
        phone= phone.replaceAll(" ","");
        mEditPwd.requestFocus();
        WaitDialog.show(WordUtil.getString(R.string.loginActivity_sendingcode));
        if(loginType==TYPE_PHONE){
            HttpUtil.getRegisterCode(phone,et_country.getSelectedCountryCode(), mGetCodeCallback);
        }else {
            HttpUtil.getRegisterCodeByEmail(phone,mGetCodeCallback);
        }
    }

    /**
     * Shared by the phone and email code requests. Code 0 disables the button and starts the
     * countdown. Any other code clears focus and resets the button. Each path clears
     * isclickGetCode.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onError(Response<JsonBean> response) {
            WaitDialog.dismiss();
            super.onError(response);
            isclickGetCode = false;
            getCodeTimeOut();
            if (response != null) {
                Throwable throwableREs = response.getException();
                String msg = null;
                if (throwableREs instanceof Throwable && throwableREs != null) {
                    msg = throwableREs.getMessage();
                }
                ToastUtils.show("code:"+response.code()+"msg:"+msg);
            }else {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
            }
            showErrorLog(response);
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            WaitDialog.dismiss();
            if (code == 0) {
                ToastUtils.show(msg);
                if (mBtnCode != null) {
                    mBtnCode.setEnabled(false);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                if (mEditPhone != null) {
                    mEditPhone.clearFocus();
                }
                if (mEditPwd != null) {
                    mEditPwd.clearFocus();
                }
                getCodeTimeOut();
                ToastUtils.show(msg);
            }
            isclickGetCode = false;
        }

    };
    /**
     * Returns the button to an enabled "resend" state and refills mCount. It is used by the
     * watchdog, by request errors and by non-zero replies.
     */
    private void getCodeTimeOut(){
        isclickGetCode = false;
        mCount = TOTAL;
        if (mBtnCode != null) {
            mBtnCode.setText(R.string.loginActivity_resend);
            mBtnCode.setEnabled(true);
        }
    }

    /**
     * Changes the TextView's own Paint, so the underline stays until rollBackText turns it off.
     */
    private void setUnderLine(TextView textView){
        Paint paint = textView.getPaint();
        paint.setUnderlineText(true);
        paint.setStrokeWidth(100.f);
    }
    /**
     * rollBackText runs first, so only the chosen tab stays underlined. Each branch sets hints,
     * input types and a length filter, and empties both fields. Setting the text fires the
     * watchers while loginType still holds the old mode.
     */
    private void changeLogin(int type){
        rollBackText();
        if(type==TYPE_EMAIL){
            et_country.setVisibility(View.GONE);
            mBtnCode.setVisibility(View.VISIBLE);
            mEditPwd.setHint(getResources().getString(R.string.activity_login_inputcode));
            mEditPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditPwd.setText("");
            mEditPhone.setHint(getResources().getString(R.string.activity_login_inputEmail));

            mEditPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); //邮箱
            mEditPhone.setText("");
            loginType=TYPE_EMAIL;
            // A flat 200-character limit replaces the phone-specific 13 or 20.
            mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            setUnderLine(tvLoginRegisterEmail);
        }else if(type==TYPE_PHONE){
            et_country.setVisibility(View.VISIBLE);
            mBtnCode.setVisibility(View.VISIBLE);
            mEditPwd.setHint(getResources().getString(R.string.activity_login_inputcode));
            mEditPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditPwd.setText("");
            mEditPhone.setHint(getResources().getString(R.string.activity_login_inputPhoneNum));

            // phoneNum filter
            mEditPhone.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setRawInputType switches the keyboard to numeric without changing the field's
            // transformation method.
            mEditPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            mEditPhone.setText("");
            loginType=TYPE_PHONE;
            int maxLength = 20;
            // The same rule as in the watcher: calling code "86" allows 13 characters (11 digits
            // and two spaces), and any other code allows 20.
            if (et_country.getSelectedCountryCode().equals("86")) {
                maxLength = 13;
            }
            mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            setUnderLine(tvLoginRegister);
        }else if(type==TYPE_USER_NAME){
            et_country.setVisibility(View.GONE);
            mBtnCode.setVisibility(View.GONE);
            mEditPwd.setHint(getResources().getString(R.string.activity_login_inputPassword));
            mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //密码
            mEditPwd.setText("");
            mEditPhone.setHint(getResources().getString(R.string.activity_login_inputUserName));
            mEditPhone.setInputType(InputType.TYPE_CLASS_TEXT); //用户名
            mEditPhone.setText("");
            loginType=TYPE_USER_NAME;
            mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            setUnderLine(tvLoginRegisterUsername);
        }
    }
    /**
     * Resets all three tab labels from resources and removes every underline before changeLogin
     * marks the new tab.
     */
    private void rollBackText(){
        tvLoginRegisterUsername.setText(getResources().getString(R.string.activity_login_userName));
        tvLoginRegisterEmail.setText(getResources().getString(R.string.activity_login_email));
        tvLoginRegister.setText(getResources().getString(R.string.activity_login_phoneLogin));
        tvLoginRegisterUsername.getPaint().setUnderlineText(false);
        tvLoginRegisterEmail.getPaint().setUnderlineText(false);
        tvLoginRegister.getPaint().setUnderlineText(false);
    }

}
