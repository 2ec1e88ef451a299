/*
 * Receives the outcome of the verification race started by checkProxyLines. onFailure either just
 * reports the failure, or stops every proxy and falls back to the Dunsdk "webapi" port through
 * getHostUrl. onSuccess keeps the proxy whose port appears in the winning URL, stops the others,
 * saves that proxy's target as the last host, and lines it up with the cached webapi port. Both
 * paths clear tool.busy at the end.
 */
package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class SkyShieldTool$13 implements DomainRequestManager.DomainCheckCallback {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack back;
    public final ArrayList proxyUrls;
    public final SkyShieldLogcatCallBack logcat;
    public final boolean reportOnly;


    public SkyShieldTool$13(SkyShieldTool tool, SkyShieldResultCallBack back, ArrayList proxyUrls, SkyShieldLogcatCallBack logcat, boolean reportOnly) {
        this.tool = tool;
        this.back = back;
        this.proxyUrls = proxyUrls;
        this.logcat = logcat;
        this.reportOnly = reportOnly;
    }

    public void onFailure(String reason) {
        String message = "线路1检测失败" + this.proxyUrls.size() + reason;

        if (this.logcat != null)
            this.logcat.callbackLogsStr(2, message);

        // With reportOnly set, the caller only hears about the failure and the existing proxies
        // stay running.
        if (this.reportOnly) {
            if (this.back != null) {
                this.back.onResult(1, 0, reason);
            }
        } else {
            this.tool.stopAllProxies();
            this.tool.getHostUrl("webapi", new SkyShieldTool$13$1(this), this.logcat);
        }

        this.tool.busy = false;
    }

    public void onSuccess(String url) {
        ArrayList staleTargets = new ArrayList();
        ProxyServer matched = null;
        Iterator it = this.tool.proxyServers.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ProxyServer server = (ProxyServer) entry.getValue();
            String target = (String) entry.getKey();

            // A plain substring test on the port digits decides which proxy served the winning
            // URL.
            if (server != null && url != null && url.contains("" + server.port)) {
                StorageHelper.save(SkyShieldTool.getInstance().application, target, "HostUrl_last" + SkyShieldTool.getInstance().appId);
                matched = server;
                continue;
            }

            // Stale targets are collected first and removed after the loop, because removing
            // entries from proxyServers while iterating it would break the iterator.
            server.stop();
            staleTargets.add(target);
        }

        Iterator targets = staleTargets.iterator();
        String matchedTarget;

        while (targets.hasNext()) {
            matchedTarget = (String) targets.next();
            this.tool.proxyServers.remove(matchedTarget);
        }

        staleTargets.clear();
        if (matched != null) {
            matchedTarget = matched.target;
            Integer port = this.tool.getPort("webapi");
            // If no port is cached, the winner's port is saved. If the cached port differs, for
            // example cached 8123 against winner 40001, the winner is restarted at 8123 so its URL
            // stays the same across runs.
            if (port == 0) {
                this.tool.savePort("webapi", matched.port);
            } else if (port != matched.port) {
                matched.stop();
                if (matchedTarget != null) {

                    this.tool.proxyServers.remove(matchedTarget);
                    matched = this.tool.createProxyServer(port, matchedTarget);
                    if (matched != null) {
                        url = matched.getProxyUrl();
                    }
                }
            }
        }

        if (url != null) {
            this.tool.requestCount = 0;
        }

        if (this.back != null) {
            // Reports the matched proxy's URL, which can differ from the URL the verification
            // request reached.
            this.back.onResult(url != null ? 0 : 2, 0, matched.getProxyUrl());
        }


        this.tool.busy = false;
    }
}
