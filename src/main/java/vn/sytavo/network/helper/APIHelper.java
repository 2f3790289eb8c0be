package vn.sytavo.network.helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.sytavo.utils.SDKDebug;

public class APIHelper {

    /**
     * Enqueues the call; a transport failure is tried again on a clone, up to retries times, and
     * only then reported once. Every response goes straight to the callback.
     */
    public static <T> void enqueueWithRetry(Call<T> call, final int retries, final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (retries > 0) {
                    SDKDebug.w("retry request, " + retries + " left: " + t.getMessage());
                    enqueueWithRetry(call.clone(), retries - 1, callback);
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }
}
