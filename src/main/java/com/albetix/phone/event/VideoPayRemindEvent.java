package com.albetix.phone.event;

import android.content.Intent;

/**
 * Result of the pay reminder: request code, result code and the optional data intent.
 */
public class VideoPayRemindEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public VideoPayRemindEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
