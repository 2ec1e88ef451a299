// Stand-in for OkGo's upload progress (com.lzy.okgo, not served).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    // currentSize / totalSize, from 0 to 1
    public float fraction;
}
