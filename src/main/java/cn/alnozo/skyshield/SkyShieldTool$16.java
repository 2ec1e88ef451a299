package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import org.json.JSONObject;

class SkyShieldTool$16 implements SkyShieldResultCallBack {
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;
    public final String key;
    public final SkyShieldTool tool;

    public SkyShieldTool$16(SkyShieldTool tool, String key, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.key = key;
        this.back = back;
        this.logcat = logcat;
    }

    public void onResult(int code, int status, String message) {
        if (code == 0) {
            this.tool.proxyReady = true;
            String portsJson = SkyShieldTool.getPorts();
            String value;
            try {
                JSONObject jsonObject = new JSONObject(portsJson);
                value = jsonObject.getString(key);
            } catch (Exception e) {
                new StringBuilder().append("Error parsing JSON data: ").append(e.getMessage());
                this.back.onResult(2, 1, "Error parsing ports: " + e.getMessage());
                return;
            }

            if (!value.isEmpty()) {
                String targetHost = "http://" + "127.0.0.1" + ":" + value;
                String result = targetHost;

                if (this.logcat != null) {
                    String logMsg = "Setting up proxy for host: " + result;
                    this.logcat.callbackLogsStr(2, logMsg);
                }

                // 0 means no port has been saved for this key yet.
                Integer port = this.tool.getPort(this.key);
                if (port == 0) {
                    String proxyUrl;
                    if (this.key.contains("webapi")) {
                        ProxyServer created = this.tool.createProxyServer(0, result);
                        proxyUrl = created != null ? created.getProxyUrl() : null;
                    } else {
                        proxyUrl = result;
                    }
                    if (proxyUrl != null) {
                        if (this.tool.proxyServers != null) {
                            // The new proxy is found again by its target string so that its actual
                            // port can be saved.
                            ProxyServer server = (ProxyServer) this.tool.proxyServers.get(result);
                            if (server != null) {
                                this.tool.savePort(this.key, server.port);
                            }
                        }
                    }
                    result = proxyUrl;
                } else {
                    // With a cached port, keys other than "webapi" get the direct local address
                    // unchanged.
                    if (this.key.contains("webapi")) {
                        ProxyServer proxyServer = this.tool.createProxyServer(port, result);
                        if (proxyServer != null) {
                            this.tool.savePort(this.key, proxyServer.port);
                            result = proxyServer.getProxyUrl();
                        } else {
                            result = null;
                        }
                    }

                }
                if (result != null) {
                    if (this.logcat != null) {
                        this.logcat.callbackLogsStr(2, "Proxy setup successful: " + result);
                    }
                    this.back.onResult(0, 1, result);
                } else {
                    this.back.onResult(2, 1, "Failed to setup proxy server");
                }

            } else {
                String errorMsg = "No port value found for key: " + this.key;
                this.back.onResult(2, 1, errorMsg);
            }
        } else {
            this.tool.proxyReady = false;
            this.back.onResult(code, 1, message);
        }
    }
}
