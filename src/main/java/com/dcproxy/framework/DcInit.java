package com.dcproxy.framework;

import com.prilelor.guopan.ProxyPluginSDK;

/**
 * Starts the channel init that the plugin's initSDK() asks for.
 */
public class DcInit {
    private static final DcInit instance = new DcInit();

    public static DcInit getInstance() {
        return instance;
    }

    public void beginInit() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
