// Part of the backend stand-in (see Backend): one call's parameters and the caller's login.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Request {
    public final Backend backend;
    public final Map<String, String> params;
    public final byte[] body;
    public final String remoteAddress;

    Request(Backend backend, Map<String, String> params, byte[] body, String remoteAddress) {
        this.backend = backend;
        this.params = params;
        this.body = body;
        this.remoteAddress = remoteAddress;
    }

    /**
     * A parameter, "" when absent.
     */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /**
     * The user whose uid and token came with the call, or null when they don't match one.
     */
    public JSONObject user() {
        JSONObject user = backend.find("users", "id", param("uid"));
        if (user == null || param("token").isEmpty() || !param("token").equals(user.getString("token"))) {
            return null;
        }
        return user;
    }
}
