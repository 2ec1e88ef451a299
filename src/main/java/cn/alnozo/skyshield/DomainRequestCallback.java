/*
 * Handles the result of one domain probe in a race where several domains are requested in parallel
 * and the first one whose response passes the model's verify callback wins. All callbacks in a
 * race share one CountDownLatch, whose count must equal the number of requests, and one
 * AtomicBoolean. Each request counts the latch down once. The flag lets exactly one outcome reach
 * the DomainCheckCallback: the winning domain, or "All domains failed" once the latch hits zero
 * with no winner.
 */
package cn.alnozo.skyshield;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DomainRequestCallback implements Callback {
    public final SkyShieldLogcatCallBack logCallback;
    public final String domain;
    public final CountDownLatch latch;
    public final AtomicBoolean finished;
    public final DomainRequestManager.DomainCheckCallback callback;
    public final CheckModel model;
    public final DomainRequestManager manager;

    public DomainRequestCallback(DomainRequestManager manager, SkyShieldLogcatCallBack logCallback, String domain, CountDownLatch latch, AtomicBoolean finished, DomainRequestManager.DomainCheckCallback callback, CheckModel model) {
        this.manager = manager;
        this.logCallback = logCallback;
        this.domain = domain;
        this.latch = latch;
        this.finished = finished;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (this.logCallback != null) {
            String str = "";

            try {
                // Concatenating onto the empty string turns a null message into the text "null"
                // rather than failing.
                str = str + e.getMessage();
            } catch (Exception ex) {
                str = ex.getMessage();
            }

            this.logCallback.callbackLogsStr(2, "checkEr:" + this.domain + "|" + str);
        }

        this.latch.countDown();
        // Only the last outstanding request can see a zero count. The compareAndSet keeps this
        // from firing if a winner already claimed the race.
        if (this.latch.getCount() == 0L && this.finished.compareAndSet(false, true)) {
            this.callback.onFailure("All domains failed");
        }

    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            int code = -1;

            try {
                code = response.code();
            } catch (Exception ex) {
                ex.getMessage();
            }

            // A failed check does not count as a win, and the finally block still counts this
            // request down.
            if (this.model.getVerifyCallback().verifyContent(response)) {
                // the first verified domain wins; the other pending requests are cancelled
                if (this.finished.compareAndSet(false, true)) {
                    // Cancelled calls arrive in onFailure and count the latch down, but finished
                    // is already true, so they cannot report failure.
                    for (Call pending : this.manager.activeCalls) {
                        pending.cancel();
                    }

                    this.manager.activeCalls.clear();
                    this.callback.onSuccess(this.domain);
                    // The finally block still runs after this return. It counts down and closes
                    // the response, and its compareAndSet fails, so no second outcome is sent.
                    return;
                }

                // Reached when this response verified but another domain had already won.
                if (this.logCallback != null) {
                    try {
                        this.logCallback.callbackLogsStr(2, "runing:" + code);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            } else if (this.logCallback != null) {
                try {
                    this.logCallback.callbackLogsStr(2, "erspon:" + code);
                    return;
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        } catch (Exception ex) {
            String str = "checkEr ht:" + this.domain + "|" + ex.getMessage();
            if (this.logCallback != null) {
                try {
                    this.logCallback.callbackLogsStr(2, str);
                } catch (Exception logEx) {
                    logEx.getMessage();
                }
            }
        } finally {
            // Runs on every path, including the returns above, so each response counts down
            // exactly once and is always closed.
            this.latch.countDown();
            if (this.latch.getCount() == 0L && this.finished.compareAndSet(false, true)) {
                this.callback.onFailure("All domains failed");
            }

            try {
                response.close();
            } catch (Exception ex) {
                ex.getMessage();
            }

        }

    }
}
