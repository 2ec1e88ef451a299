// Stands in for the obfuscated ad SDK class `ads` that MainActivity calls on resume: it does nothing, since no ad service is reached.
package com.google.android.gms.base;

import android.app.Activity;

public class ads {
    public ads(Activity activity) {
    }

    public void a() {
    }
}
