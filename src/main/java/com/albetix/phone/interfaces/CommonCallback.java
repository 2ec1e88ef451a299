package com.albetix.phone.interfaces;

/**
 * One-shot result callback used across the app.
 */
public abstract class CommonCallback<T> {
    public abstract void callback(T bean);
}
