// Stand-in for the channel SDK (stubs/, see README): only what the plugin calls.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GPApiFactory {
    /**
     * Hands the channel's API back later, on the main looper.
     */
    public static void getGPApiForMarshmellow(Activity activity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(GPApiStub.INSTANCE));
    }
}
