// Shim for Qiniu's storage.FileRecorder (7.5.2 has it as storage.persistent.FileRecorder): upload records kept in files under a directory.
package com.qiniu.android.storage;

import java.io.IOException;

public final class FileRecorder implements Recorder {
    private final com.qiniu.android.storage.persistent.FileRecorder recorder;

    public FileRecorder(String directory) throws IOException {
        recorder = new com.qiniu.android.storage.persistent.FileRecorder(directory);
    }

    @Override
    public void set(String key, byte[] data) {
        recorder.set(key, data);
    }

    @Override
    public byte[] get(String key) {
        return recorder.get(key);
    }

    @Override
    public void del(String key) {
        recorder.del(key);
    }

    @Override
    public String getFileName() {
        return recorder.getFileName();
    }
}
