package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import java.util.Map;

class SkyShieldTool$14 implements Runnable {
    public final SkyShieldTool tool;

    public SkyShieldTool$14(SkyShieldTool tool) {
        this.tool = tool;
    }

    public void run() {
        boolean needCheck = false;

        if (this.tool.proxyServers != null) {
            for (Map.Entry<String, ProxyServer> entry : this.tool.proxyServers.entrySet()) {
                ProxyServer server = (ProxyServer) entry.getValue();
                if (server.target.contains("127.0.0.1") && this.tool.proxyServers.size() == 1) {
                    needCheck = true;
                }
            }
        }

        if (!needCheck) return;


        SkyShield.getInstance().getSkyShieldHost(true, new SkyShieldTool$14$1(), this.tool.getCheckModel(), SkyShieldTool.timeout, new SkyShieldTool$14$2());

    }
}
