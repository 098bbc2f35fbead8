/*
 * Loads the asset settings before the plugin sees the context, then passes creation on to
 * ProxyPluginSDK.
 */
package com.dcproxy.openapi;

import android.app.Application;
import android.content.Context;

import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.guopan.ProxyPluginSDK;

import java.io.IOException;

/**
 * The game's Application, named in the manifest: loads the settings, then starts the plugin.
 */
public class JyslApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs before the plugin's attachBaseContext, so the platform ids and server_url are
            // set by the time it runs. If the file cannot be opened the error is only logged, the
            // ids stay unset and the plugin still starts.
            PlatformConfig.getInstance().load(base.getAssets().open(PlatformConfig.FILE));
        } catch (IOException e) {
            DcLogUtil.e("settings not read: " + e);
        }
        ProxyPluginSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProxyPluginSDK.getInstance().applicationOnCreate(this);
    }
}
