/*
 * Builds and installs the OkHttp client that OkGo uses for API calls, and creates tagged GET and
 * POST requests against the API endpoint. Each of the three getInstance variants rebuilds a client
 * from its own static builder with a different timeout, then re-initialises OkGo with it.
 * Whichever variant ran last therefore decides the client behind requests made afterwards. Every
 * built client goes into a weak set, so cancel can stop tagged calls on any client still in
 * memory. The single HttpClient instance holds the language and base URL that get and post attach
 * to each request.
 */
package com.albetix.phone.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.net.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    /**
     * Connect, read and write timeout in milliseconds for the client built by getInstance, so 15
     * seconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Timeout in milliseconds for the client built by getInstanceTimeOutCheck, so 5 seconds.
     */
    private static final int TIMEOUT1 = 5000;
    private static String TAG = "HttpClient";
    /**
     * The most recently built client, overwritten by each getInstance variant and handed to OkGo
     * right after.
     */
    private static OkHttpClient mOkHttpClient;
    private static HttpClient sInstance;
    private static OkHttpClient mOkHttpClientProxy;
    /**
     * Sent as the "language" parameter on each request made by get and post.
     */
    private String mLanguage;
    /**
     * Cached API prefix; while it is null, getUrl rebuilds it from AppConfig.getHost().
     */
    private String mUrl;
    /**
     * Builders are kept across calls, so setup done only when a builder is first created is not
     * repeated. builder1 serves getInstance, builder2 serves getInstanceTimeOutCheck and builder3
     * serves getInstanceWithNoProxy.
     */
    private static OkHttpClient.Builder builder1;
    static OkHttpClient.Builder builder2;
    static OkHttpClient.Builder builder3;
    private static OkHttpClient.Builder builderProxy;
    /**
     * Weak keys let a replaced client be garbage collected once nothing else refers to it, while
     * cancel can still reach each client that remains. WeakHashMap is not thread-safe, so all
     * access synchronizes on this set.
     */
    private static final Set<OkHttpClient> sClients = Collections.newSetFromMap(new WeakHashMap<OkHttpClient, Boolean>());

    private static void trackClient(OkHttpClient client) {
        synchronized (sClients) {
            sClients.add(client);
        }
    }

    private HttpClient() {
    }

    /**
     * Returns the shared instance without building or installing any client, unlike the
     * getInstance variants.
     */
    public static HttpClient InstanceGet() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }

        // The null check runs this setup once per builder. A builder keeps its interceptors, so
        // adding ParamsInterceptor on every call would stack duplicates.
        if (builder1 == null) {
            builder1 = new OkHttpClient.Builder();

            //日志拦截器（级别为 NONE，未加入客户端），并添加参数拦截器
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder1.addInterceptor(new ParamsInterceptor());
        }

        // When the flag is false nothing is reset, so a NO_PROXY set on an earlier call stays on
        // the builder.
        if (AppConfig.proxyNone) {
            builder1.proxy(Proxy.NO_PROXY);
        }

        // Keeps up to 5 idle connections for 30 seconds each. A fresh pool and dispatcher are made
        // on each call, so clients built earlier keep their own.
        ConnectionPool connectionPool2 = new ConnectionPool(5, 30, TimeUnit.SECONDS);

        //连接池配置
        builder1.connectionPool(connectionPool2);

        Dispatcher dispatcher = new Dispatcher();
        // At most 10 calls run at once and at most 5 per host; further enqueued calls wait for a
        // free slot.
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);

        builder1.dispatcher(dispatcher);

        builder1.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder1.retryOnConnectionFailure(true);

        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build();

            // CLEARTEXT is listed beside the TLS spec so that plain http URLs are still allowed;
            // with the TLS spec alone such requests would fail.
            builder1.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception e) {
            // 使用 OkHttp 默认的连接规格
        }

        // A new client is built on every call from the shared builder, carrying the settings from
        // this call and any that earlier calls left on it.
        mOkHttpClient = builder1.build();
        trackClient(mOkHttpClient);

        // OkGo holds one global client, so this replaces the client installed by any earlier
        // getInstance variant.
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //必须调用初始化
                .setOkHttpClient(mOkHttpClient)               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)    //缓存时间
                .setRetryCount(0);                            //超时重连次数

        return sInstance;
    }

    /**
     * Runs the same steps as getInstance but with 5-second timeouts, so the short-timeout client
     * serves OkGo until another variant runs.
     */
    public static HttpClient getInstanceTimeOutCheck() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }

        if (builder2 == null) {
            builder2 = new OkHttpClient.Builder();

            //日志拦截器（级别为 NONE，未加入客户端），并添加参数拦截器
            try {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                });
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);
                builder2.addInterceptor(new ParamsInterceptor());
            } catch (Exception e) {

            }
        }

        if (AppConfig.proxyNone) {
            builder2.proxy(Proxy.NO_PROXY);
        }

        ConnectionPool connectionPool2 = new ConnectionPool(5, 30, TimeUnit.SECONDS);

        //连接池配置
        builder2.connectionPool(connectionPool2);

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);

        builder2.dispatcher(dispatcher);

        builder2.connectTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.readTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.writeTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder2.retryOnConnectionFailure(true);

        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build();

            builder2.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception e) {
            // 使用 OkHttp 默认的连接规格
        }

        mOkHttpClient = builder2.build();
        trackClient(mOkHttpClient);

        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //必须调用初始化
                .setOkHttpClient(mOkHttpClient)               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)    //缓存时间
                .setRetryCount(0);                            //超时重连次数
        return sInstance;
    }

    /**
     * Runs the same steps as getInstance but with a caller-chosen timeout and without
     * ParamsInterceptor, so requests through this client lack whatever that interceptor adds. The
     * proxy is still set only when AppConfig.proxyNone is true, as in the other variants.
     */
    public static HttpClient getInstanceWithNoProxy(int timeOutMill) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }

        if (builder3 == null) {
            builder3 = new OkHttpClient.Builder();

            //日志拦截器（级别为 NONE，未加入客户端）
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        if (AppConfig.proxyNone) {
            builder3.proxy(Proxy.NO_PROXY);
        }

        ConnectionPool connectionPool2 = new ConnectionPool(5, 30, TimeUnit.SECONDS);

        //连接池配置
        builder3.connectionPool(connectionPool2);

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(10);
        dispatcher.setMaxRequestsPerHost(5);

        builder3.dispatcher(dispatcher);

        // A timeOutMill of 0 or less falls back to 30000 ms. For example, 8000 gives 8-second
        // timeouts, while 0 or -1 gives 30-second ones.
        builder3.connectTimeout(timeOutMill > 0 ? timeOutMill : 30 * 1000, TimeUnit.MILLISECONDS);
        builder3.readTimeout(timeOutMill > 0 ? timeOutMill : 30 * 1000, TimeUnit.MILLISECONDS);
        builder3.writeTimeout(timeOutMill > 0 ? timeOutMill : 30 * 1000, TimeUnit.MILLISECONDS);
        builder3.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder3.retryOnConnectionFailure(true);

        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build();

            builder3.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception e) {
            // 使用 OkHttp 默认的连接规格
        }

        mOkHttpClient = builder3.build();
        trackClient(mOkHttpClient);

        OkGo.getInstance().init(MyApplicationAssistant.sInstance)                //必须调用初始化
                .setOkHttpClient(mOkHttpClient)               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)    //缓存时间
                .setRetryCount(0);                            //超时重连次数

        return sInstance;
    }

    /**
     * Cancels queued and running calls tagged cancelTag on every tracked client. A request made
     * before a later variant swapped OkGo's client can therefore still be stopped. Holding the
     * set's lock keeps the loop from racing with trackClient.
     */
    public void cancel(String cancelTag) {
        synchronized (sClients) {
            for (OkHttpClient client : sClients) {
                OkGo.cancelTag(client, cancelTag);
            }
        }
    }

    /**
     * Builds a GET for the endpoint named by method, to be sent through OkGo's current client. The
     * caller adds further params and executes it.
     */
    public GetRequest<JsonBean> get(String method, String cancelTag) {
        // The method name fills the service query value; for example, "User.Login" gives the
        // prefix followed by "User.Login".
        String url = getUrl() + method;
        GetRequest<JsonBean> request = OkGo.<JsonBean>get(url)
                .headers("Connection", "keep-alive");
        // The tag is what cancel(cancelTag) matches to stop this request later.
        request.tag(cancelTag);
        //语言
        request.params("language", mLanguage);
        return request;
    }

    public String getUrl() {
        // Built lazily from the host on first use and reused afterwards; setUrl can replace it.
        if (mUrl == null) {
            mUrl = AppConfig.getHost() + "/api/public/?service=";
        }
        return mUrl;
    }

    /**
     * Builds the request the same way as get, but as a POST.
     */
    public PostRequest<JsonBean> post(String method, String cancelTag) {
        String url = getUrl() + method;
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("Connection", "keep-alive");
        request.tag(cancelTag);
        //语言
        request.params("language", mLanguage);
        return request;
    }

    /**
     * Only requests created after this call carry the new value.
     */
    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Replaces the whole prefix that get and post add method to; passing null makes getUrl rebuild
     * it from the host.
     */
    public void setUrl(String url) {
        mUrl = url;
    }
}
