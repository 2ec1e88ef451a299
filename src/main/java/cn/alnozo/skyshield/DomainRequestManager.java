package cn.alnozo.skyshield;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the verification requests of the running check. calls and activeCalls are one list: the
 * check adds to it, and the winning DomainRequestCallback cancels what is still in it.
 */
public class DomainRequestManager {
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    public final ArrayList<Call> calls = new ArrayList<>();
    public final List<Call> activeCalls = calls;

    public interface DomainCheckCallback {
        void onSuccess(String url);

        void onFailure(String reason);
    }
}
