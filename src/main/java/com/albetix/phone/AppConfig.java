package com.albetix.phone;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renvario.statisticslib.utils.NetworkUtils;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.LevelBean;
import com.albetix.phone.bean.MainPageConfigBean;
import com.albetix.phone.bean.RegionInfo;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.bean.UserItemBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.SpUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * The app's state: the API host, the login, the server's configuration and the user's base
 * info, the language, and money shown in the user's currency.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
    // The API host, without a trailing slash; ListDomainSort sets it once a host answers.
    public static String HOST = "";
    // A version segment at the end of HOST; empty, the host has none and requests go plain.
    public static String serverVersion = "";
    // Requests bypass any system proxy.
    public static boolean proxyNone = true;
    // No attribution key is configured, so attribution is not started.
    public static String AppsFlyerkey = "";
    public static String COS = "android";
    // The customer-service page used when the configuration names none.
    public static String Kefu = "";
    public static final String HomeConfigKey = "home_config";
    // The visitor's country (ISO code) from the IP lookup.
    public static String countryCode = "";
    // The language the server answers in: "zh-cn", "zh-cht", "en", "ja", "vi" or "id".
    public static String currentLanguageServer = "en";
    // The app log's project, endpoint, log store and access key pair (LogProducerConfig's order).
    public static String r1 = "";
    public static String r2 = "";
    public static String r3 = "";
    public static String r4 = "";
    public static String r5 = "";

    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "userInfo";

    private static AppConfig sInstance;

    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private JSONObject mUserObj;
    private ConfigBean mConfig;
    private JSONObject mConfigObj;
    private MainPageConfigBean mMainPageConfigBean;
    private boolean mDisableLock;
    private boolean mLaunched;
    private int mClBodyMainVisibility = View.VISIBLE;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    public static String getHost() {
        return HOST;
    }

    /**
     * Switches the app to a host: requests, the customer-service page and the app log go there.
     */
    public static void setHost(String host) {
        HOST = host;
        Kefu = host + "/kefu?uid={uid}&name={name}";
        r1 = "albetix";
        r2 = host;
        r3 = "app";
        SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.CUR_HOST, host);
        HttpClient.InstanceGet().setUrl(null);
        // The install trace's URL, as AbsActivity sets it when the host is restored.
        NetworkUtils.setmTraceUrl(host.replace(serverVersion, "") + "/op");
    }

    /////////////////////////////// login ///////////////////////////////

    public String getUid() {
        if (mUid == null) {
            mUid = SpUtil.getInstance().getStringValue(KEY_UID);
        }
        return mUid;
    }

    public String getToken() {
        if (mToken == null) {
            mToken = SpUtil.getInstance().getStringValue(KEY_TOKEN);
        }
        return mToken;
    }

    /**
     * Keeps the login; save also stores it, so the next start is logged in.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        if (save) {
            SpUtil.getInstance().setStringValue(KEY_UID, uid);
            SpUtil.getInstance().setStringValue(KEY_TOKEN, token);
        }
    }

    /**
     * Forgets the login and the user's data, then tells the callback.
     */
    public void clearLoginInfo(Context context, CommonCallback<Boolean> callback) {
        mUid = "";
        mToken = "";
        mUserBean = null;
        mUserObj = null;
        SpUtil.getInstance().removeValue(KEY_UID);
        SpUtil.getInstance().removeValue(KEY_TOKEN);
        SpUtil.getInstance().removeValue(KEY_USER_INFO);
        if (callback != null) {
            callback.callback(true);
        }
    }

    /**
     * A random id made once per install.
     */
    public String getPhoneDeviceId() {
        String id = SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.Device_Random_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.Device_Random_ID, id);
        }
        return id;
    }

    /////////////////////////////// user ///////////////////////////////

    public UserBean getUserBean() {
        if (mUserBean == null && getUserObj() != null) {
            mUserBean = mUserObj.toJavaObject(UserBean.class);
        }
        return mUserBean;
    }

    /**
     * Keeps the user's base info (profile, ads, messages, menu) as User.getBaseInfo answered it.
     */
    public UserBean setUserInfo(String json) {
        mUserObj = JSON.parseObject(json);
        mUserBean = mUserObj.toJavaObject(UserBean.class);
        SpUtil.getInstance().setStringValue(KEY_USER_INFO, json);
        return mUserBean;
    }

    private JSONObject getUserObj() {
        if (mUserObj == null) {
            String json = SpUtil.getInstance().getStringValue(KEY_USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                mUserObj = JSON.parseObject(json);
            }
        }
        return mUserObj;
    }

    private JSONArray userArray(String key) {
        JSONObject obj = getUserObj();
        return obj == null ? null : obj.getJSONArray(key);
    }

    public List<AdBean> getAdListByPos(int pos) {
        List<AdBean> list = new ArrayList<>();
        JSONArray array = userArray("ad_list");
        if (array != null) {
            for (AdBean bean : array.toJavaList(AdBean.class)) {
                if (bean.getPos() == pos) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public List<AdConfigBean> getAdAllConfig(String type) {
        List<AdConfigBean> list = new ArrayList<>();
        JSONArray array = userArray("ad_config");
        if (array != null) {
            for (AdConfigBean bean : array.toJavaList(AdConfigBean.class)) {
                if (TextUtils.equals(type, bean.getType())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * The system messages of the home page, or null before the base info named any.
     */
    public List<String> getSystemMsg() {
        JSONArray array = userArray("system_msg");
        return array == null ? null : array.toJavaList(String.class);
    }

    public List<String> getGameSystemMsg() {
        JSONArray array = userArray("game_system_msg");
        return array == null ? new ArrayList<>() : array.toJavaList(String.class);
    }

    public List<UserItemBean> getUserItemList() {
        JSONArray array = userArray("user_item_list");
        return array == null ? new ArrayList<>() : array.toJavaList(UserItemBean.class);
    }

    /**
     * Whether and how the user may withdraw (isWithdrawable, msg, jump), or null.
     */
    public JSONObject getWithdrawInfo() {
        JSONObject obj = getUserObj();
        return obj == null ? null : obj.getJSONObject("withdraw_info");
    }

    /////////////////////////////// configuration ///////////////////////////////

    public ConfigBean getConfig() {
        return mConfig;
    }

    /**
     * Keeps the configuration as Home.getConfig answered it.
     */
    public ConfigBean setConfig(String json) {
        mConfigObj = JSON.parseObject(json);
        mConfig = mConfigObj.toJavaObject(ConfigBean.class);
        return mConfig;
    }

    private JSONObject configObj() {
        return mConfigObj == null ? new JSONObject() : mConfigObj;
    }

    public boolean getDefault_old_view() {
        return configObj().getBooleanValue("default_old_view");
    }

    public boolean isVideosLooping() {
        Boolean looping = configObj().getBoolean("videos_looping");
        return looping == null || looping;
    }

    public String getDecrypt_sdk_key() {
        return configObj().getString("decrypt_sdk_key");
    }

    public String getRandomKey() {
        return configObj().getString("random_key");
    }

    /**
     * The customer-service chat page from the configuration, "" when it names none.
     */
    public void getChatServerUrl(CommonCallback<String> callback, Context context) {
        String url = configObj().getString("chat_server_url");
        callback.callback(url == null ? "" : url);
    }

    public LevelBean getLevel(String level) {
        return findLevel("level", level);
    }

    public LevelBean getAnchorLevel(String level) {
        return findLevel("levelanchor", level);
    }

    private LevelBean findLevel(String key, String level) {
        JSONArray array = configObj().getJSONArray(key);
        if (array != null) {
            for (LevelBean bean : array.toJavaList(LevelBean.class)) {
                if (TextUtils.equals(level, bean.getLevelid())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The home screen's layout from Home.getAppConfig; before it answered, the stored one.
     */
    public MainPageConfigBean getMainPageConfigBean(Context context) {
        if (mMainPageConfigBean == null) {
            String json = SpUtil.getInstance().getStringValue(HomeConfigKey);
            if (!TextUtils.isEmpty(json)) {
                try {
                    mMainPageConfigBean = new Gson().fromJson(json, MainPageConfigBean.class);
                } catch (JsonParseException e) {
                    // A stored config that no longer parses counts as none.
                }
            }
        }
        return mMainPageConfigBean;
    }

    public void setMainPageConfig(String json) {
        SpUtil.getInstance().setStringValue(HomeConfigKey, json);
        mMainPageConfigBean = new Gson().fromJson(json, MainPageConfigBean.class);
    }

    /////////////////////////////// money ///////////////////////////////

    public JSONObject getRegion_exchange_info() {
        return configObj().getJSONObject("region_exchange_info");
    }

    /**
     * The user's region and currency; without one, the coin's own (rate 1).
     */
    public RegionInfo getRegionInfo() {
        JSONObject obj = getRegion_exchange_info();
        if (obj == null) {
            obj = new JSONObject();
        }
        String rate = obj.getString("exchange_rate");
        return new RegionInfo(TextUtils.isEmpty(rate) ? "1" : rate, str(obj, "id"), str(obj, "region"),
                str(obj, "region_curreny"), str(obj, "region_curreny_char"), str(obj, "region_curreny_icon"),
                str(obj, "region_curreny_icon_aid"), str(obj, "region_icon"), str(obj, "region_icon_aid"));
    }

    private static String str(JSONObject obj, String key) {
        String s = obj.getString(key);
        return s == null ? "" : s;
    }

    public String getMoneySymbol() {
        return getRegionInfo().getRegionCurrenyChar();
    }

    private BigDecimal rate() {
        return getRegionInfo().getExchangeRateValue();
    }

    /**
     * Coins in the user's currency, as a plain number: "100" at rate 7 gives "700".
     */
    public String exchangeLocalMoney(String coin) {
        return new BigDecimal(coin).multiply(rate()).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /**
     * Coins in the user's currency for display, from 10000 on in thousands ("12.5K"), with the
     * currency's symbol in front when withSymbol.
     */
    public String exchangeLocalMoney(String coin, boolean withSymbol) {
        BigDecimal money = new BigDecimal(exchangeLocalMoney(coin));
        String text = money.abs().compareTo(BigDecimal.valueOf(10000)) >= 0
                ? money.divide(BigDecimal.valueOf(1000), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "K"
                : money.toPlainString();
        return withSymbol ? getMoneySymbol() + text : text;
    }

    /**
     * As exchangeLocalMoney, never abbreviated.
     */
    public String exchangeLocalMoneyNoK(String coin, boolean withSymbol) {
        String text = exchangeLocalMoney(coin);
        return withSymbol ? getMoneySymbol() + text : text;
    }

    /**
     * An amount in the user's currency back in coins: "700" at rate 7 gives "100"; no amount gives "".
     */
    public String exchangeCoin(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        return new BigDecimal(money).divide(rate(), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /////////////////////////////// language ///////////////////////////////

    public static List<Locale> languagesArray() {
        return Arrays.asList(Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH,
                Locale.JAPANESE, new Locale("vi"), new Locale("in"));
    }

    private Locale getLocale() {
        String tag = SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.LanguageCurrent);
        return TextUtils.isEmpty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    /**
     * The server's code for a language, e.g. zh_TW gives "zh-cht".
     */
    static String serverLanguage(Locale locale) {
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                    || "HK".equals(locale.getCountry());
            return traditional ? "zh-cht" : "zh-cn";
        }
        if ("in".equals(lang)) {
            return "id";
        }
        return Arrays.asList("ja", "vi", "id").contains(lang) ? lang : "en";
    }

    /**
     * Shows the context in the chosen language (the device's until one is chosen) and asks the
     * server for that language.
     */
    public void switchLanguage(Context context) {
        Locale locale = getLocale();
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        currentLanguageServer = serverLanguage(locale);
        HttpClient.InstanceGet().setLanguage(currentLanguageServer);
    }

    public void resetlanguage(Locale locale) {
        SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.LanguageCurrent, locale.toLanguageTag());
        Locale.setDefault(locale);
        Application app = MyApplicationAssistant.sInstance;
        switchLanguage(app);
    }

    /////////////////////////////// IP lookup ///////////////////////////////

    /**
     * Looks up the visitor's IP and country (countryCode); the callback gets the IP, or "" after
     * the third failed try.
     */
    public static void getOutNetIP(Context context, int tryCount, CommonCallback<String> callback) {
        HttpClient.InstanceGet().get("Home.getIpInfo", "getOutNetIP").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    countryCode = str(obj, "country_code");
                    callback.callback(str(obj, "ip"));
                } else {
                    callback.callback("");
                }
            }

            @Override
            public void onError() {
                if (tryCount < 2) {
                    getOutNetIP(context, tryCount + 1, callback);
                } else {
                    callback.callback("");
                }
            }
        });
    }

    /////////////////////////////// screen state ///////////////////////////////

    public boolean isDisableLock() {
        return mDisableLock;
    }

    /**
     * While set, returning to the app doesn't ask for the gesture password (used while a game
     * page is open).
     */
    public void setDisableLock(boolean disableLock) {
        mDisableLock = disableLock;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public int getClBodyMainVisibility() {
        return mClBodyMainVisibility;
    }

    public void setClBodyMainVisibility(int visibility) {
        mClBodyMainVisibility = visibility;
    }

    /**
     * A key of rows x columns hex pairs drawn from the seed, the same for the same seed (e.g. an
     * anchor's uid for its stream).
     */
    public String randomWithColumnkey(int rows, int columns, int seed, Object extra) {
        Random random = new Random(seed);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows * columns; i++) {
            sb.append(String.format(Locale.ENGLISH, "%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
