/*
 * Wraps the Properties that JYSDK.initSDK loaded, so every key lookup goes through getValue.
 */
package com.jy.integrate.bean;

import java.util.Properties;

/**
 * The SDK's settings, as read from the settings file in the assets. A missing key gives null.
 */
public class SDKConfigData {
    /**
     * Held by reference, not copied: later changes to the Properties object show through getValue.
     */
    private final Properties values;

    public SDKConfigData(Properties values) {
        this.values = values;
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }
}
