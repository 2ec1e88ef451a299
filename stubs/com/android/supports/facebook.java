// Stands in for the obfuscated attribution SDK class `facebook` that MainActivity calls: it does nothing, since no attribution service is reached.
package com.android.supports;

import android.app.Activity;

public class facebook {
    public static void a(Activity activity) {
    }
}
