package com.netease.htprotect.handler;

/**
 * Told of the window messages (what 1 to 4) that a screen's handler receives.
 */
public abstract class ActivityPackageResolver {
    public abstract void dispatch(String tag, int type);
}
