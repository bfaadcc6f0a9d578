// 替身：UC（Gism）转化统计 SDK 的配置（GismConfig）。只保存给它的值。
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    String appName;
    String appID;
    String appChannel;

    /**
     * Ignores context; the SDK's own builder uses it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
