package com.albetix.phone.interfaces;

/**
 * Activity lifecycle events passed on by AbsActivity and view holders.
 */
public interface LifeCycleListener {

    void onCreate();

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
