// 替身：UC（Gism）转化统计 SDK 的事件构造（GismEventBuilder）。把给它的值收进一个事件表。
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        event.put("event", name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder registerType(String type) {
        event.put("registerType", type);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        event.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.put("success", success);
        return this;
    }

    public Map<String, Object> build() {
        return event;
    }
}
