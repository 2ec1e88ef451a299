// Part of the backend stand-in (see Backend): the envelope {ret, msg, data: {code, msg, info}}.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Reply {
    // The service's code for a login it doesn't accept (HttpCallback's CODE_LOGIN_INVALID).
    public static final int LOGIN_INVALID = 700;

    final int ret;
    final int code;
    final String msg;
    final JSONArray info = new JSONArray();

    private Reply(int ret, int code, String msg) {
        this.ret = ret;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Success: code 0 with the info entries (objects, or text).
     */
    public static Reply ok(Object... info) {
        return of(0, "", info);
    }

    /**
     * The service ran and answers code (0 success, else its error) and msg.
     */
    public static Reply of(int code, String msg, Object... info) {
        Reply reply = new Reply(200, code, msg);
        for (Object item : info) {
            reply.info.add(item);
        }
        return reply;
    }

    public static Reply loginInvalid() {
        return of(LOGIN_INVALID, "Please log in again");
    }

    /**
     * The service didn't run (ret other than 200).
     */
    static Reply envelope(int ret, String msg) {
        return new Reply(ret, 0, msg);
    }

    String toJson() {
        JSONObject root = new JSONObject(true);
        root.put("ret", ret);
        root.put("msg", ret == 200 ? "" : msg);
        if (ret == 200) {
            JSONObject data = new JSONObject(true);
            data.put("code", code);
            data.put("msg", msg);
            data.put("info", info);
            root.put("data", data);
        }
        return root.toJSONString();
    }
}
