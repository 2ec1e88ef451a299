/*
 * Intercepts WebView requests whose URL contains AppConfig.HOST, once serverVersion is longer than
 * one character, and performs them itself over HttpURLConnection with a path-derived "eh" header.
 * The response body is passed through ListDomainSort.decodeResponseString and handed back to the
 * WebView, together with the server's headers. Rejected status codes, empty decodes and
 * IOExceptions all end in create404Response. That method posts a log upload and a reload dialog to
 * the WebView and returns an HTML error page. Requests that don't match fall through to the
 * default WebViewClient handling.
 */
package com.albetix.phone.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GenericWebViewClient extends WebViewClient {
    /**
     * Authentication challenges get no custom handling and only go to the default WebViewClient
     * behaviour.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // 在这里处理自定义的 URL 请求和响应
        String curURl=request.getUrl().toString();
        // Drops the fragment, since it is never sent to a server and would otherwise end up in the
        // path that is encoded below.
        String url = curURl.split("#")[0];
        // Only matching requests are fetched here; anything else, including every request made
        // while serverVersion is one character or shorter, reaches the super call at the end.
        if(url.contains(AppConfig.HOST)&& AppConfig.serverVersion.length()>1){
            try {
                HttpURLConnection connection=null;
                // With the debug flag set, the real URL is requested directly; otherwise the
                // connection goes to the bare AppConfig.getHost() address and the requested path
                // travels only inside the "eh" header.
                if(ParamsInterceptor.debugForRequestNoEncryption){
                    connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
                }else {
                    connection = (HttpURLConnection) new URL(AppConfig.getHost()).openConnection(Proxy.NO_PROXY);
                }
                connection.setRequestMethod(request.getMethod());
                connection.setDoInput(true);
                // 去掉主机前缀与开头的/,得到用于加密请求头的路径
                String devkey=url.replace(AppConfig.getHost(), "").replace(AppConfig.HOST, "").replace(request.getUrl().getScheme()+"://"+request.getUrl().getHost()+((request.getUrl().getPort()==80||request.getUrl().getPort()==443)?"":(":"+request.getUrl().getPort())),"");
                // The length check keeps a lone "/" as it is rather than turning it into an empty
                // string.
                if(devkey.startsWith("/") && devkey.length()>1){
                    devkey=devkey.substring(1,devkey.length());
                }
                String le = ListDomainSort.getSortUtil().encodeHeader(devkey, null, null);
                connection.setRequestProperty("eh", le);
                connection.connect();
                int responseCode = connection.getResponseCode();
                //如果存在be头且值为1,忽略错误代码
                List<String> be = connection.getHeaderFields().get("be");
                boolean isErrIgnore=false;
                if(be!=null && !be.isEmpty()){
                    isErrIgnore="1".equals(be.get(0));
                }
                // Accepts 200, 400, or any code when "be" is "1". A 302, for example, disconnects
                // and reports "302" to create404Response.
                if (!(responseCode == HttpURLConnection.HTTP_OK||responseCode== 400||isErrIgnore)) {
                    connection.disconnect();
                    return create404Response(responseCode+"",view.getContext(),view,url,-1+"");
                }
                String cometWEbstr;
                // HttpURLConnection throws from getInputStream for error statuses, so an accepted
                // 400 body is read from the error stream instead.
                try {
                    cometWEbstr = convertStreamToString(connection.getInputStream());
                } catch (Exception e) {
                    // 输入流不可用时改读错误流
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream == null) {
                        throw new IOException(e);
                    }
                    cometWEbstr = convertStreamToString(errorStream);
                }
                Object decoded=ListDomainSort.decodeResponseString(cometWEbstr);
                // A null result or one of at most one character counts as a failed decode, and
                // both the raw and decoded text go into the error log.
                if (decoded==null||decoded.toString().length()<=1) {
                    return create404Response(responseCode+"",view.getContext(),view,url,"原始:"+cometWEbstr+"-解密后:"+decoded);
                }
                // 将解密后的字符串作为 InputStream 返回
                InputStream inputStream = new ByteArrayInputStream(decoded.toString().getBytes(StandardCharsets.UTF_8));
                // 获取内容类型和编码方式
                String mimeType = "text/html";
                // UTF-8 matches the getBytes call above, which re-encodes the decoded string
                // regardless of the server's charset.
                String encoding = "UTF-8";

                if (encoding == null) {
                    encoding = "UTF-8";
                }
                for (String key : connection.getHeaderFields().keySet()) {
                    // The key match ignores case and the last matching header wins.
                    if (key != null && key.toLowerCase(Locale.ROOT).contains("content-type")) {
                        mimeType = connection.getHeaderField(key);
                    }
                }
                // Keeps only the media type, so "text/html; charset=utf-8" becomes "text/html";
                // the charset part is dropped because encoding is fixed above.
                mimeType=mimeType.split(";").length>0?mimeType.split(";")[0]:mimeType;
                // Create a WebResourceResponse and return it
                WebResourceResponse response = new WebResourceResponse(mimeType, encoding, inputStream);
                //继承原始头
                Map<String,String> headers = new HashMap<>();
                if(connection.getHeaderFields()!=null){
                    // The null key is skipped because HttpURLConnection files the status line
                    // under it; getHeaderField keeps only the last value of repeated headers.
                    for (String k: connection.getHeaderFields().keySet()) {
                        if(k!=null){
                            headers.put(k,connection.getHeaderField(k));
                        }
                    }
                }
                if(url.contains("css")){
                }
                response.setResponseHeaders(headers);
                return response;
            } catch (IOException e) {
                return create404Response(""+e.getMessage(),view.getContext(),view,url,e.getLocalizedMessage());
            }
        }
        if(url.contains("css")){

        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Builds the failure response for a status code or an exception message. Before that, if a
     * WebView is given, it queues on that view's thread an upload of the code, URL and details
     * with device tags, followed by a dialog whose button reloads the page.
     */
    private WebResourceResponse create404Response(String error_code,Context view,WebView webView,String failedUrl,String contStr) {
        if(webView!=null){
            // 上报失败内容并弹出重新加载提示
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log log = new Log();
                    String r1 = AppConfig.r1;
                    String r2 = AppConfig.r2;
                    String r3 = AppConfig.r3;
                    String r4 = AppConfig.r4;
                    String r5 = AppConfig.r5;
                    String tokenId = AppConfig.getInstance().getUid();
                    LogProducerConfig config;
                    try {
                        // A LogProducerException is rethrown inside the posted Runnable, so in
                        // that case the reload dialog is not shown either.
                        config = new LogProducerConfig(view, r1, r2, r3, r4, r5);
                        config.setTopic("安卓H5失败内容");
                        config.addTag("plat_ID", AppConfig.COS);
                        config.addTag("device_ID", AppConfig.getInstance().getPhoneDeviceId());
                        config.addTag("system_version", VersionUtil.getVersion()+"("+VersionUtil.getShortVersionStr()+")");
                        if(!TextUtils.isEmpty(tokenId)){
                            config.addTag("user_ID", tokenId);
                        }
                        log.putContent("错误码", error_code);
                        log.putContent("错误链接", failedUrl);
                        log.putContent("内容",contStr);
                        LogProducerClient client = new LogProducerClient(config, new LogProducerCallback() {
                            @Override
                            public void onCall(int i, String s, String s1, int i1, int i2) {
                                String.format(Locale.ENGLISH, "%s %s %s %s %s", LogProducerResult.fromInt(i), s, s1, i1, i2);
                            }
                        });
                        client.addLog(log, 0).isLogProducerResultOk();
                    } catch (LogProducerException e) {
                        throw new RuntimeException(e);
                    }
                    DialogUitl.showSimpleDialog(view, WordUtil.getString(R.string.Illegal_request), "code:"+ error_code, false, WordUtil.getString(R.string.reload), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // The reload is posted again so it runs after the dialog's click
                            // handling finishes.
                            webView.post(()->webView.reload());
                            if(dialog!=null) { dialog.dismiss();}
                        }
                    });
                }
            });
        }
        //404提示
        String htmlResponse = "<html><head><title>404 Not Found</title></head><body><h1>" + error_code + " Not Found</h1><p>The requested resource was not found on this server.（非法请求）</p></body></html>";
        InputStream inputStream = new ByteArrayInputStream(htmlResponse.getBytes(StandardCharsets.UTF_8));
        int r_code;
        try {
            // Parsing succeeds only for numeric codes. "403" triggers startSort and stays 403,
            // while "502" skips it. An exception message such as "timeout" fails to parse, becomes
            // 404 and never reaches startSort.
            r_code = Integer.parseInt(error_code);
            if(r_code<500){
                ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {
                    @Override
                    public void callback(String err) {
                    }
                });
            }
        }catch (Exception e){
            r_code=404;
        }
        // WebResourceResponse rejects status codes below 100 or in the 3xx range, so those are
        // replaced by 404.
        if(r_code<100||(r_code>=300&&r_code<400)){
            r_code=404;
        }
        // The numeric code is kept as status, except codes below 100 and redirects, which become 404.
        return new WebResourceResponse("text/html", "UTF-8",r_code, "Not Found", new HashMap<>(), inputStream);
    }

    /**
     * Reads the stream line by line with the platform default charset and ends every line with
     * "\n", so CRLF endings are normalised and a trailing newline is always added. A read
     * IOException is swallowed and whatever was read so far is returned.
     */
    private String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                // The stream is closed even when reading fails; the closing IOException is
                // ignored.
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return stringBuilder.toString();
    }
}
