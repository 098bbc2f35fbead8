package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.callback.IResultCallBack;

/**
 * What the game hands to the plugin: its main activity and its result callback.
 */
public class JyslSDK {
    private static final JyslSDK instance = new JyslSDK();
    private Activity activity;
    private IResultCallBack resultCallback;

    public static JyslSDK getInstance() {
        return instance;
    }

    /**
     * Called by the game from its main activity before it calls the plugin's jobs.
     */
    public void init(Activity activity, IResultCallBack resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public IResultCallBack getResultCallback() {
        return resultCallback;
    }
}
