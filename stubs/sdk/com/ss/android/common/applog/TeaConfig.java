/*
 * Stand-in (stubs/sdk) for TouTiao AppLog's config, made by TeaConfigBuilder and handed to TeaAgent.init.
 */
package com.ss.android.common.applog;

public class TeaConfig {
    public final String appName;
    public final String channel;
    public final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
