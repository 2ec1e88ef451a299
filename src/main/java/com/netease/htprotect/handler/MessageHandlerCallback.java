package com.netease.htprotect.handler;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps a Handler's existing callback so that messages 1 to 4 are reported to the resolver first,
 * while every message still reaches the wrapped callback.
 */
public final class MessageHandlerCallback implements Handler.Callback {
    public final ActivityPackageResolver resolver;
    public final Handler.Callback delegate;
    public final String tag;
    
    /**
     * Constructs a MessageHandlerCallback.
     *
     * @param delegate  the original Handler.Callback to call afterwards (may be null)
     * @param resolver  the ActivityPackageResolver that will be notified of system messages
     * @param tag       tag string associated with this callback for dispatching
     */
    public MessageHandlerCallback(final Handler.Callback delegate, final ActivityPackageResolver resolver, final String tag) {
        this.delegate = delegate;
        this.resolver = resolver;
        this.tag = tag;
    }
    
    /**
     * Called when a message is dispatched to the associated Handler.
     * Forwards special messages (types 1..4) to the activity package resolver
     * using the stored tag before delegating to the original callback (if any).
     *
     * @param msg the message received by the handler
     * @return true if the message was handled by the delegate, false otherwise
     */
    @Override
    public final boolean handleMessage(final Message msg) {
        // Resolver failures are swallowed here so they can never stop the message from reaching
        // the delegate below.
        try {
            // determine message type
            final int type = msg.what;
            final ActivityPackageResolver resolver = this.resolver;
            if (resolver != null) {
                // dispatch only for message types 1 to 4
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    resolver.dispatch(this.tag, type);
                }
            }
        } catch (final Throwable ignored) {
            // exceptions from the resolver are ignored
        }
        
        // Returning false when there is no delegate lets the Handler go on to run its own
        // handleMessage, as if no callback were installed.
        final Handler.Callback delegate = this.delegate;
        return delegate != null && delegate.handleMessage(msg);
    }
}
