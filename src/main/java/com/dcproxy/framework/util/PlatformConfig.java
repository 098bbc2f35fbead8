package com.dcproxy.framework.util;

import com.dcproxy.framework.PrileLorConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings file in the assets (platform_config.properties), loaded once at start.
 */
public class PlatformConfig {
    public static final String FILE = "platform_config.properties";
    private static final PlatformConfig instance = new PlatformConfig();
    private final Properties data = new Properties();

    public static PlatformConfig getInstance() {
        return instance;
    }

    /**
     * Reads settings from the stream, over any read before, and takes the platform's ids from them.
     */
    public void load(InputStream in) throws IOException {
        try (InputStream stream = in) {
            data.load(stream);
        }
        PrileLorConfig.JYSL_GAME_ORIENTATION = getData("JYSL_GAME_ORIENTATION", "");
        PrileLorConfig.JYSL_GAMEID = getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = getData("JYSL_CHANNEL_ID", "");
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
