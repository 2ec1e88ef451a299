// Part of the backend stand-in (see Backend): the install statistics' trace server under /op/,
// "?s=Report.Index.Index" (install report) and "?s=Report.Index.Register" (registration), answering
// {"ret":200,"data":{"tid":...}}. A device (same app key, screen, address and GL renderer) keeps its
// trace id when it reports again.
package backend;

import com.alibaba.fastjson.JSONObject;

public class StatisticsArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.page("/op/", r -> Reply.of(0, report(b, r).toJSONString()));
    }

    private static JSONObject report(Backend b, Request r) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret", 200);
        if ("Report.Index.Index".equals(r.param("s")) && !r.param("ak").isEmpty()) {
            String device = r.param("ak") + "|" + r.param("sw") + "x" + r.param("sh") + "|" + r.param("li") + "|" + r.param("glr");
            JSONObject install = b.find("installs", "device", device);
            if (install == null) {
                install = new JSONObject(true);
                install.put("tid", "T" + (b.list("installs").size() + 1));
                install.put("device", device);
                install.put("bid", r.param("bid"));
                install.put("ch", r.param("ch"));
                b.list("installs").add(install);
            }
            answer.put("data", new JSONObject().fluentPut("tid", install.getString("tid")));
        } else if ("Report.Index.Register".equals(r.param("s")) && b.find("installs", "tid", r.param("tid")) != null) {
            b.find("installs", "tid", r.param("tid")).put("sex", r.param("sex"));
        } else {
            answer.put("ret", 400);
            answer.put("msg", "bad report");
        }
        return answer;
    }
}
