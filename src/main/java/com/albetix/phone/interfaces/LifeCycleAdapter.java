package com.albetix.phone.interfaces;

/**
 * A LifeCycleListener whose callbacks do nothing, so users override only what they need.
 */
public class LifeCycleAdapter implements LifeCycleListener {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
