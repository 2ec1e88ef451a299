package com.albetix.phone.interfaces;

import android.content.Intent;

/**
 * Receives the result of an activity started through ProcessResultUtil.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent intent);
}
