/*
 * Replacement for the com.tata.skycore SDK (private, not served): the callback its calls answer
 * through.
 */
package com.tata.skycore;

public abstract class SkyCommonCallback {
    public abstract void callback(Object result);
}
