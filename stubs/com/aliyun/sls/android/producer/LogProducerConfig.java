// Stand-in for the Aliyun SLS Android producer (not served by the registry): where logs go (endpoint, project,
// logstore) and the topic and tags sent with each of them.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String project;
    final String endpoint;
    final String logstore;
    String topic = "";
    final Map<String, String> tags = new LinkedHashMap<>();

    public LogProducerConfig(Context context, String project, String endpoint, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        this.project = project;
        this.endpoint = endpoint;
        this.logstore = logstore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }
}
