/*
 * Keeps one shared instance that finds a working host line, puts local ProxyServer instances in
 * front of upstream targets, and drives the Dunsdk library that hands out local ports. init()
 * refills the source lists and NTP pools, and it dereferences application, so application must be
 * set first. requestHost checks the fetching flag and then hands off to requestWithRetry, which
 * calls SkyHttpUtil.getOSSURLApi with a watchdog every ten seconds. checkProxyLines starts one
 * proxy per candidate line and races verification requests through domainRequestManager. Proxies
 * are keyed by upstream target in proxyServers, and chosen ports are saved per appId so a later
 * run can reuse the same local port.
 */
package cn.alnozo.skyshield;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.http.SkyHttpUtil;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.UrlHostModel;

import dun.dunsdk.Dunsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

// ============================================================================
// MAIN CLASS
// ============================================================================

public class SkyShieldTool {
    /**
     * Must be assigned before init, getDunKey or restoreHost run, because they call methods on it
     * without a null check.
     */
    public Application application;
    /**
     * Maps each upstream target string to the ProxyServer fronting it; createProxyServer replaces
     * any earlier entry for the same target.
     */
    public HashMap<String, ProxyServer> proxyServers;
    /**
     * Loaded lazily from preferences by getPort and savePort; a missing entry is reported as port
     * 0, which callers read as "no saved port".
     */
    public HashMap<String, Integer> portCache;
    public CheckModel checkModel;
    public String dunKey;
    public String appId;
    /**
     * Set by checkProxyLines and cleared by the SkyShieldTool$13 callbacks; scheduleCheck drops
     * new checks while it is true.
     */
    public boolean busy;
    /**
     * Multiplies the 100 ms stagger in scheduleCheck; successful results reset it to 0.
     */
    public int requestCount;
    public static SkyShieldTool instance;
    /**
     * Copied into SkyHttpClient.timeOutNum by init and passed on by SkyShieldTool$14;
     * requestWithRetry later overwrites the client value with 10000.
     */
    public static int timeout;
    /**
     * When true, getHostUrl reads ports from Dunsdk directly instead of running the network check
     * and Dunsdk start chain first.
     */
    public boolean proxyReady;
    /**
     * Holds the SkyShieldTool$9 forwarder created in requestHost; every reader casts it back to
     * SkyShieldTool$9, so it must not hold any other implementation.
     */
    public SkyLogcatCallBack logcatCallback;
    /**
     * Set by requestHost; timeoutRunnable resets it 20 s after each start, so overlapping callers
     * wait in 100 ms steps until then.
     */
    public boolean fetching = false;

    /**
     * The four source lists are passed as they are to SkyHttpUtil.getOSSURLApi; urlHostModels
     * holds SkyUrlHostModel entries that toUrlHostModels converts first.
     */
    public final ArrayList ossHosts = new ArrayList();
    public final ArrayList rawUrls = new ArrayList();
    public final ArrayList extraUrls = new ArrayList();
    public final ArrayList urlHostModels = new ArrayList();
    /**
     * The names SkyShield's set*Sources calls use for the lists above.
     */
    public final ArrayList domainList = ossHosts;
    public final ArrayList urlList = rawUrls;
    public final ArrayList extraList = extraUrls;

    /**
     * A request that ProxyServerHandler still retries after this many milliseconds is given up.
     */
    public static long connectionTimeoutDuration = 30000L;
    /**
     * The host the last verified cached line gave, set through insertUrl.
     */
    public String currentHost;

    /**
     * Static and shared by every check: its calls list is cancelled and cleared at the start of
     * each checkProxyLines run.
     */
    public static final DomainRequestManager domainRequestManager = new DomainRequestManager();

    public Handler handler = new Handler(Looper.getMainLooper());



    /**
     * Lazy creation with no locking; every static helper and callback goes back to this one object
     * through getInstance.
     */
    public static SkyShieldTool getInstance() {
        if (instance == null)
            instance = new SkyShieldTool();
        return instance;
    }

    /**
     * Returns null until application is set, so saveToPrefs does nothing before then.
     */
    public static SharedPreferences getPrefs() {
        if (SkyShieldTool.getInstance().application != null) {
            return SkyShieldTool.getInstance().application.getSharedPreferences("SkyShieldSharedPreferences", Context.MODE_PRIVATE);
        }
        return null;
    }

    public static void saveToPrefs(String key, String data) {

        if (getPrefs() != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, data);
            editor.apply();
        }
    }

    /**
     * Levels 0 and 1 carry Base64 text unless the message contains "XXXX" or "盾日志". A message such
     * as "<b64>_tail" becomes decode(<b64>) + "tail". Only the first two "_" parts are used, so
     * anything after a second underscore is dropped. If decoding throws, str stays empty and only
     * the tail survives. A message without "_" is decoded whole and is left unchanged on failure.
     * Level 2 and higher pass through untouched.
     */
    public static void logToCallback(SkyShieldTool tool, SkyShieldLogcatCallBack callback, int level, String message) {

        if (callback != null) {
            // low-level messages arrive Base64-encoded, optionally with a plain "_" suffix
            if (level <= 1 && !message.contains("XXXX")) {
                String[] res = message.split("_");
                if (res.length > 1 && !message.contains("盾日志")) {
                    String str = "";
                    try {
                        str = new String(Base64.decode(res[0], Base64.DEFAULT), "utf-8");
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    message = str + res[1];
                } else {
                    try {
                        if (!message.contains("盾日志"))
                            message = new String(Base64.decode(message, Base64.DEFAULT), "utf-8");
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
            }

            callback.callbackLogsStr(level, message);
        }
    }

    public final void init() {
        // Restores the shared HTTP timeout and clears the retry counter and busy flag, so init can
        // run again to reset state.
        SkyHttpClient.timeOutNum = timeout;
        requestCount = 0;
        if (proxyServers == null)
            proxyServers = new HashMap<>();

        busy = false;
        SkyShieldTool current = SkyShieldTool.instance;
        // The source lists are cleared before being refilled, so repeated init calls replace the
        // entries instead of adding duplicates.
        List hosts = Arrays.asList("s3-ap-southeast-1.amazonaws.com", "obs.cn-east-3.myhuaweicloud.com", "fsh.bcebos.com", "oss-ap-southeast-1.aliyuncs.com");
        if (hosts != null) {
            current.ossHosts.clear();
            current.ossHosts.addAll(hosts);
        }
        List urls = Arrays.asList("https://raw.githubusercontent.com/example-owner/example-repo/refs/heads/master/");
        if (urls != null) {
            current.rawUrls.clear();
            current.rawUrls.addAll(urls);
        }
        // An empty list still clears extraUrls, so extra URLs added before init do not survive it.
        List extra = Arrays.asList(new String[0]);
        if (extra != null) {
            current.extraUrls.clear();
            current.extraUrls.addAll(extra);
        }

        ArrayList hostModels = new ArrayList();
        // Four host models, each pairing a name with day or hour granularity; toUrlHostModels
        // later maps SkyDay to 1 and SkyHour to 2.
        hostModels.add(new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyDay));
        hostModels.add(new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyHour));
        hostModels.add(new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyDay));
        hostModels.add(new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyHour));
        urlHostModels.clear();
        urlHostModels.addAll(hostModels);

        Context mContext = this.application;
        mContext.getFilesDir();
        File externalDir = mContext.getExternalFilesDir(null);
        if (externalDir.exists() && externalDir.canRead()) {
            externalDir.canWrite();
        }

        String externalDirPath = externalDir.getAbsolutePath();
        // Dunsdk keeps its files under the app's external files directory.
        Dunsdk.setStorageDir(externalDirPath);

        List<String> pools = Arrays.asList("ntp.aliyun.com", "ntp.tencent.com", "ntp.ntsc.ac.cn", "cn.pool.ntp.org", "time.apple.com", "time.windows.com", "time.google.com", "pool.ntp.org", "1.th.pool.ntp.org", "clock.nectec.or.th", "ntp1.bknix.co.th", "ntp2.bknix.net", "time.cloudflare.com", "time.nist.gov", "asia.pool.ntp.org");

        // The NTP pool list goes to NTPTimeManager together with its enableTime2 switch.
        NTPTimeManager.enableTime2 = true;
        NTPTimeManager.getInstance(this.application).setCustomNTPServers(pools);

    }

    /**
     * Stops every proxy and empties the map; any exception ends the work silently.
     */
    public final void stopAllProxies() {
        try {
            if (proxyServers != null) {
                Iterator it = proxyServers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    ProxyServer server = (ProxyServer) pair.getValue();
                    if (server != null) {
                        server.stop();
                    }
                }
                proxyServers.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops and removes any proxy already fronting this target, then tries up to three times, one
     * second apart, to start a new one. A start counts as good only when proxyServer.port is
     * positive, and only then is the proxy stored under its target. It returns null for an empty
     * target, after three failed attempts, or when the sleep is interrupted; in that last case the
     * thread's interrupt flag is set again.
     */
    public final ProxyServer createProxyServer(int port, String target) {
        if (proxyServers == null)
            proxyServers = new HashMap<>();

        if (target == null || target.isEmpty()) {
            return null;
        }

        ProxyServer oldServer = (ProxyServer) proxyServers.get(target);
        if (oldServer != null) {
            try {
                oldServer.stop();
            } catch (Exception e) {
            }
        }

        proxyServers.remove(target);

        for (int i = 0; i < 3; i++) {
            try {
                ProxyServer proxyServer = new ProxyServer(target, port);
                proxyServer.start();

                if (proxyServer.port > 0) {
                    proxyServers.put(target, proxyServer);
                    new StringBuilder().append("Successfully setup proxy server for ").append(target).append(" at ").append(proxyServer.getProxyUrl());
                    return proxyServer;
                }

                new StringBuilder().append("Failed to get valid port for proxy server, attempt ").append(i + 1);
            } catch (Exception e) {
                new StringBuilder().append("Failed to setup proxy server for ").append(target).append(", attempt ").append(i + 1);
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        return null;
    }

    /**
     * Lazily loads the cache and falls back to an empty map, so an unknown target gives 0 rather
     * than null.
     */
    public final Integer getPort(String target) {
        if (portCache == null) {
            loadPortCache();
            if (portCache == null) {
                portCache = new HashMap<>();
            }
        }

        return portCache.get(target) != null ? portCache.get(target) : 0;
    }

    /**
     * Rewrites the whole cache as one JSON object, for example {"webapi":8123}, under
     * "port_num_cache" plus appId in "sky_shield_prefs". Errors while saving are ignored, but the
     * in-memory value is already updated.
     */
    public final void savePort(String target, Integer port) {
        if (portCache == null) {
            loadPortCache();
        }
        portCache.put(target, port);

        try {
            Context context = SkyShieldTool.getInstance().application;
            if (context != null && portCache != null) {

                SharedPreferences prefs = context.getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
                JSONObject jsonObject = new JSONObject();

                for (Map.Entry<String, Integer> entry : portCache.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

                prefs.edit().putString("port_num_cache" + SkyShieldTool.getInstance().appId, jsonObject.toString()).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any parse error, including a non-integer value, replaces the whole cache with an empty map.
     * A missing application returns without touching portCache.
     */
    public final void loadPortCache() {
        try {
            Context context = SkyShieldTool.getInstance().application;
            if (context == null) {
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
            String jsonString = prefs.getString("port_num_cache" + SkyShieldTool.getInstance().appId, "{}");
            JSONObject jsonObject = new JSONObject(jsonString);

            HashMap<String, Integer> map = new HashMap<>();

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                int value = jsonObject.getInt(key);
                map.put(key, value);
            }

            portCache = map;
        } catch (Exception e) {
            portCache = new HashMap<>();
        }
    }

    /**
     * Without a dun key it returns a plain Chinese error message instead of JSON, so callers that
     * parse the result as JSON fall into their error branch.
     */
    public static String getPorts() {
        if (SkyShieldTool.getInstance().getDunKey() == null || SkyShieldTool.getInstance().getDunKey().length() < 1)
            return "获取失败，dunKey不能为空，请重新初始化";

        String ports = Dunsdk.getPorts();
        if (ports != null && ports.length() > 0) {
            if (SkyShieldTool.getInstance().logcatCallback != null) {
                SkyShieldTool$9 forwarder = (SkyShieldTool$9) SkyShieldTool.getInstance().logcatCallback;
                logToCallback(forwarder.tool, forwarder.logcat, 2, "获取端口成功");
            }
        }

        return ports;
    }

    /**
     * Reads the last verified host that SkyShieldTool$13.onSuccess saved under "HostUrl_last" plus
     * appId. If one exists, a proxy is rebuilt for it at the cached webapi port (0 when none), and
     * the resulting port is saved. Either way, Dunsdk is stopped and restarted with the stored key
     * when one is available.
     */
    public final void restoreHost() {
        String saveKey = "HostUrl_last" + this.appId;
        Context mContext = SkyShieldTool.getInstance().application;
        SharedPreferences sp = mContext.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
        String hostUrl = sp.getString(saveKey, "");

        if (hostUrl != null && hostUrl.length() > 1) {
            Integer port = getPort("webapi");
            if (this.proxyServers != null) {
                ProxyServer oldServer = (ProxyServer) this.proxyServers.get(hostUrl);
                if (oldServer != null) {
                    oldServer.stop();
                    this.proxyServers.remove(hostUrl);
                    ProxyServer proxyServer = createProxyServer(Math.max(port, 0), hostUrl);
                    if (proxyServer != null)
                        savePort("webapi", proxyServer.port);
                } else {
                    ProxyServer proxyServer = createProxyServer(Math.max(port, 0), hostUrl);
                    if (proxyServer != null)
                        savePort("webapi", proxyServer.port);
                }
            } else {
                ProxyServer proxyServer = createProxyServer(Math.max(port, 0), hostUrl);
                if (proxyServer != null)
                    savePort("webapi", proxyServer.port);
            }
            // With no cached port beforehand, the port the new proxy ended up on is written again
            // from the map entry.
            if (port == 0) {
                ProxyServer oldServer = (ProxyServer) this.proxyServers.get(hostUrl);
                if (oldServer != null) {
                    savePort("webapi", oldServer.port);
                }
            }

            if (SkyShieldTool.getInstance().getDunKey() != null && !SkyShieldTool.getInstance().getDunKey().isEmpty()) {
                Dunsdk.stop();
                Dunsdk.setKey(SkyShieldTool.getInstance().getDunKey());
                Dunsdk.asyncStart(new SkyShieldTool$4());
            }
        } else {
            if (SkyShieldTool.getInstance().getDunKey() != null && SkyShieldTool.getInstance().getDunKey().length() > 1) {
                Dunsdk.stop();
                Dunsdk.setKey(SkyShieldTool.getInstance().getDunKey());
                Dunsdk.asyncStart(new SkyShieldTool$5());
            }
        }
    }

    /**
     * While a fetch is running, the request is posted again through SkyShieldTool$10 after 100 ms
     * instead of starting a second fetch. The status argument passed to back is 1 only for the key
     * "ccnew".
     */
    public final void requestHost(String skyDunKey, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        if (this.fetching == true) {
            this.handler.postDelayed(new SkyShieldTool$10(this, skyDunKey, back, logcat), 100L);
            if (this.logcatCallback != null) {
                SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
                logToCallback(forwarder.tool, forwarder.logcat, 2, "等待中...");
            }
            return;
        }
        // Installs a new log forwarder for this call's logcat and routes SkyHttpUtil logs through
        // it via SkyShieldTool$2.
        this.logcatCallback = new SkyShieldTool$9(this, logcat);
        SkyHttpUtil.logcatCallBack = new SkyShieldTool$2(this);

        if (this.appId == null || this.appId.length() < 1) {
            if (this.logcatCallback != null) {
                SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
                logToCallback(forwarder.tool, forwarder.logcat, 2, "请先设置appid");
            }
            back.onResult(2, skyDunKey.equals("ccnew") ? 1 : 0, "请先设置appid");
            return;
        }
        // Needs at least one content source; toUrlHostModels is empty exactly when urlHostModels
        // is.
        if (this.ossHosts.isEmpty() && this.rawUrls.isEmpty() && this.extraUrls.isEmpty() && toUrlHostModels().isEmpty()) {
            if (this.logcatCallback != null) {
                SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
                logToCallback(forwarder.tool, forwarder.logcat, 2, "请先设置内容源");
            }
            back.onResult(2, skyDunKey.equals("ccnew") ? 1 : 0, "请先设置内容源");
            return;
        }

        this.fetching = true;
        if (this.logcatCallback != null) {
            SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
            logToCallback(forwarder.tool, forwarder.logcat, 2, "开始获取...");
        }

        requestWithRetry(skyDunKey, new SkyShieldTool$11(this, back), 0);

        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Restarts the 20 s timer that clears fetching, so the most recent request controls when
        // waiting callers are let through.
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.postDelayed(this.timeoutRunnable, 20000L);
    }

    /**
     * Staggers queued checks by requestCount × 100 ms, for example 0, 100 and 200 ms for three
     * calls in a row. Calls made while busy is true are dropped, and back is never called for
     * them.
     */
    public final void scheduleCheck(CheckModel model, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        if (this.busy) {
            return;
        }
        SkyShieldTool.getInstance().handler.postDelayed(new SkyShieldTool$3(this, model, back, logcat), this.requestCount * 100L);
        this.requestCount++;
    }

    public final void requestWithRetry(String skyDunKey, SkyShieldResultCallBack back, int retryCount) {
        if (this.logcatCallback != null) {
            SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
            logToCallback(forwarder.tool, forwarder.logcat, 2, "正在准备获取.." + skyDunKey);
        }

        // Fixes the HTTP timeout at 10 s and uses the same value as the watchdog delay.
        SkyHttpClient.timeOutNum = 10000;
        AtomicBoolean requestCompleted = new AtomicBoolean(false);

        Handler retryHandler = new Handler(Looper.getMainLooper());

        // The watchdog checks the requestCompleted flag that is also handed to SkyShieldTool$17
        // and requests again if that flag is still false.
        retryHandler.postDelayed(() -> retryOnTimeout(requestCompleted, retryCount, skyDunKey, back), SkyHttpClient.timeOutNum);

        SkyHttpUtil.getOSSURLApi(SkyShieldTool.this.application, SkyShieldTool.this.appId, SkyShieldTool.this.ossHosts, SkyShieldTool.this.rawUrls, SkyShieldTool.this.extraUrls, toUrlHostModels(), skyDunKey, new SkyShieldTool$17(this, requestCompleted, skyDunKey, back));
    }

    /**
     * Retry counts go 0, 1, 2, 3, so a request can be sent at most four times. When the watchdog
     * for retryCount 3 fires, it shows a toast instead of retrying.
     */
    public final void retryOnTimeout(AtomicBoolean requestCompleted, int retryCount, String skyDunKey, SkyShieldResultCallBack back) {
        if (!requestCompleted.get() && retryCount < 3) {
            if (this.logcatCallback != null) {
                SkyShieldTool$9 forwarder = (SkyShieldTool$9) this.logcatCallback;
                logToCallback(forwarder.tool, forwarder.logcat, 2, "超时，重新请求 (" + (retryCount + 1) + "/3): " + skyDunKey);
            }


            requestWithRetry(skyDunKey, back, retryCount + 1);

        } else if (!requestCompleted.get() && retryCount >= 3) {
            Toast.makeText(SkyShieldTool.this.application, "Please restart the app.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only resets fetching; it does not cancel a fetch still in progress.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            fetching = false;
        }
    };

    /**
     * Takes newline-separated upstream targets and starts one proxy per non-empty line. It then
     * sends a verification request through every proxy at once. busy stays true until a
     * SkyShieldTool$13 callback clears it.
     */
    public final void checkProxyLines(boolean reportOnly, String lines, CheckModel model, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.busy = true;
        if (this.proxyServers == null)
            this.proxyServers = new HashMap<>();

        String[] lineArray = lines.split("\n");
        ArrayList lineList = new ArrayList<>(Arrays.asList(lineArray));
        ArrayList proxyUrls = new ArrayList<>();
        Iterator it = lineList.iterator();

        while (it.hasNext()) {
            String line = (String) it.next();
            if (!line.isEmpty()) {
                ProxyServer server = createProxyServer(0, line);
                if (server != null)
                    proxyUrls.add(server.getProxyUrl());
            }
        }

        if (logcat != null)
            logcat.callbackLogsStr(2, "线路检测" + proxyUrls.size());

        if (!((!proxyUrls.isEmpty()))) {
            if (logcat != null)
                logcat.callbackLogsStr(2, "线路为空");
            new SkyShieldTool$13(this, back, proxyUrls, logcat, reportOnly).onFailure("Domain list is empty");
        } else {
            SkyShieldTool$13 checkCallback = new SkyShieldTool$13(this, back, proxyUrls, logcat, reportOnly);
            DomainRequestManager manager = SkyShieldTool.domainRequestManager;
            if (proxyUrls.isEmpty()) {
                checkCallback.onFailure("Domain list is empty");
            } else {
                // Falls back to the shared default CheckModel when none is passed.
                CheckModel verifyModel = model == null ? SkyShieldTool.getInstance().getCheckModel() : model;
                // Cancels requests left over from an earlier check so their late answers cannot
                // reach this round's callback.
                for (Call call : (ArrayList<Call>) manager.calls) {
                    call.cancel();
                }
                manager.calls.clear();
                AtomicBoolean finished = new AtomicBoolean(false);
                // The latch counts every proxy URL, and entries skipped after a winner is known
                // still count down, so it can reach zero.
                CountDownLatch latch = new CountDownLatch(proxyUrls.size());
                for (String baseUrl : (ArrayList<String>) proxyUrls) {
                    if (finished.get()) {
                        latch.countDown();
                        continue;
                    }
                    String pathUrl = verifyModel.getVerifyCallback().getRequestModel().getPathUrl();
                    String separator = "";
                    if (pathUrl == null) {
                        pathUrl = "";
                    }
                    String url;
                    if (baseUrl != null && !baseUrl.isEmpty() && baseUrl.charAt(baseUrl.length() - 1) == '/') {
                        // the base already ends with a slash, so drop the path's leading one
                        if (pathUrl.startsWith("/") && pathUrl.length() > 1) {
                            pathUrl = pathUrl.substring(1);
                        }
                        url = baseUrl + pathUrl;
                    } else if (pathUrl.startsWith("/") && pathUrl.length() > 1) {
                        url = baseUrl + pathUrl;
                    } else {
                        if (!TextUtils.isEmpty(pathUrl)) {
                            separator = "/";
                        }
                        url = baseUrl + separator + pathUrl;
                    }
                    Request.Builder builder = new Request.Builder().url(url);
                    if (verifyModel.getVerifyCallback().getRequestModel().getHeaders() != null
                            && !verifyModel.getVerifyCallback().getRequestModel().getHeaders().isEmpty()) {
                        for (Map.Entry<String, String> entry : verifyModel.getVerifyCallback().getRequestModel().getHeaders().entrySet()) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    // POST sends the request model's params as a form body; otherwise the params
                    // are not used and a plain GET is sent.
                    if (verifyModel.isMethod_post()) {
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        if (verifyModel.getVerifyCallback().getRequestModel().getParams() != null
                                && !verifyModel.getVerifyCallback().getRequestModel().getParams().isEmpty()) {
                            for (Map.Entry<String, String> entry : verifyModel.getVerifyCallback().getRequestModel().getParams().entrySet()) {
                                formBuilder.add(entry.getKey(), entry.getValue());
                            }
                        }
                        builder.post(formBuilder.build());
                    } else {
                        builder.get();
                    }
                    Call call = manager.client.newCall(builder.build());
                    manager.calls.add(call);
                    call.enqueue(new DomainRequestCallback(manager, logcat, baseUrl, latch, finished, checkCallback, verifyModel));
                }
            }
        }

        if (this.handler == null)
            this.handler = new Handler(Looper.getMainLooper());

        // Reschedules the SkyShieldTool$14 health task five minutes ahead; each new check pushes
        // it back again.
        this.handler.removeCallbacks(checkProxyLinesTask);
        this.handler.postDelayed(checkProxyLinesTask, 300000);
    }

    private final Runnable checkProxyLinesTask = new SkyShieldTool$14(this);

    /**
     * Posts through the main-looper handler, so the log callback always runs on the main thread.
     */
    public final void logOnMain(SkyShieldLogcatCallBack logcat, String logStr) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(new SkyShieldTool$7(logcat, logStr));
    }

    public final CheckModel getCheckModel() {
        if (this.checkModel == null) {
            this.checkModel = new CheckModel(false, new SkyShieldTool$1());
        }
        return this.checkModel;
    }

    /**
     * Reports FALSE only when neither a mobile nor a Wi-Fi connection is present.
     */
    public final void checkNetwork(SkyCommonCallback callback) {
        boolean mobileConnected = SkyNetworkUtil.isMobileConnection(this.application);
        boolean wifiConnected = SkyNetworkUtil.isWIFIConnection(this.application);
        if ((!mobileConnected) && (!wifiConnected)) {
            callback.callback(Boolean.FALSE);
        } else {
            callback.callback(Boolean.TRUE);
        }
    }

    /**
     * Results go through SkyShieldTool$15, which turns a failure for "webapi" into a new scheduled
     * check. Before Dunsdk is ready, the network check and Dunsdk start chain run first and finish
     * in SkyShieldTool$16. Once ready, the target's port is read from the Dunsdk ports JSON; a
     * "webapi" target is fronted by a ProxyServer that reuses the cached port.
     */
    public final void getHostUrl(String target, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        SkyShieldResultCallBack finalBack = new SkyShieldTool$15(this, target, back, logcat);

        if (target == null || target.isEmpty()) {
            finalBack.onResult(2, 1, "skyDunKey can't empty");
            return;
        }

        if (!this.proxyReady) {
            SkyShieldResultCallBack portsCallback = new SkyShieldTool$16(this, target, finalBack, logcat);
            SkyShieldTool.getInstance().checkNetwork(new SkyShieldTool$6(this, logcat, portsCallback));
        } else {
            String portsJson = getPorts();
            try {
                JSONObject jsonObject = new JSONObject(portsJson);
                String port = jsonObject.getString(target);
                String result = "http://127.0.0.1:" + port;

                if (target.contains("webapi")) {
                    ProxyServer proxyServer = this.createProxyServer(getPort(target), result);
                    this.savePort(target, proxyServer.port);
                    result = proxyServer.getProxyUrl();
                }

                if (result != null) {
                    finalBack.onResult(0, 1, result);
                } else {
                    // Any failure clears proxyReady, so the next call goes through the full start
                    // chain again.
                    this.proxyReady = false;
                    finalBack.onResult(2, 1, "Failed to setup proxy server");
                }
            } catch (Exception e) {
                this.proxyReady = false;
                new StringBuilder("Error processing ports: ").append(e.getMessage());
                finalBack.onResult(2, 1, "Error processing ports: " + e.getMessage());
            }
        }
    }

    /**
     * Dunsdk.setKey returns an empty string when it accepts the key. The key is then stored under
     * "DunKey_last" plus appId, the name getDunKey reads from. Dunsdk logs are routed through
     * logOnMain, and the SDK is stopped and started again, with SkyShieldTool$8 receiving the
     * result.
     */
    public final void startDunKey(String key, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        logcat.callbackLogsStr(2, "准备初始化盾");
        if ("".equals(Dunsdk.setKey(key))) {
            dunKey = key;
            StorageHelper.save(SkyShieldTool.getInstance().application, key, "DunKey_last" + SkyShieldTool.getInstance().appId);
            logcat.callbackLogsStr(2, "盾当前平台:" + Dunsdk.platform());
            Dunsdk.setLoggerWriter(message -> logOnMain(logcat, message));
            logcat.callbackLogsStr(2, "盾正在启动");
            Dunsdk.stop();
            Dunsdk.asyncStart(new SkyShieldTool$8(this, logcat, back));
        } else {
            back.onResult(2, 1, "盾key无效:" + key);
        }
    }

    /**
     * Uses the stored key only when none is held in memory, and keeps the result, even an empty
     * one.
     */
    public final String getDunKey() {
        if (this.dunKey == null || this.dunKey.length() < 1) {
            String saveKey = "DunKey_last" + SkyShieldTool.getInstance().appId;
            Context mContext = SkyShieldTool.getInstance().application;
            SharedPreferences sp = mContext.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
            String key = sp.getString(saveKey, "");
            this.dunKey = key;
        }
        return this.dunKey;
    }

    public final void insertUrl(String url) {
        this.currentHost = url;
    }

    public final String getCurrentHost() {
        return this.currentHost;
    }

    /**
     * Looks for a working host again after host failed, with the reload flag set, so back hears
     * the new host or the failure. While a check runs (busy), that check picks the host, and back
     * hears a failure at once.
     */
    public final void reloadHost(String host, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        if (this.busy) {
            back.onResult(1, 0, host);
            return;
        }
        if (logcat != null) {
            logcat.callbackLogsStr(2, "切换线路:" + host);
        }
        SkyShield.getInstance().getSkyShieldHost(true, back, getCheckModel(), timeout, logcat);
    }

    public final ArrayList toUrlHostModels() {
        ArrayList<UrlHostModel> urlHostModels1 = new ArrayList<UrlHostModel>();

        for (int i = 0; i < this.urlHostModels.size(); i++) {
            SkyUrlHostModel model = (SkyUrlHostModel) this.urlHostModels.get(i);
            String host = model.isHttps() ? "https://www." : "http://www.";
            urlHostModels1.add(new UrlHostModel(host, model.isEncryption(), model.getName(), model.getValue() == SkyUrlHostModel.SkyTypeForTime.SkyDay ? 1 : 2));
        }
        return urlHostModels1;
    }

}
