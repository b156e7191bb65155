/*
 * Stand-in for the Baidu Mobads SDK's BDAdConfig (vendor-only, on no reachable registry): only
 * what the app reaches by reflection — its second nested class, the builder, with
 * putExtraParam and build(Context), and init(). It records the settings; Baidu loads no ads here.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BDAdConfig {

    private static BDAdConfig sActive;

    private final Map<String, String> extraParams;

    BDAdConfig(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void init() {
        sActive = this;
    }

    public static final class Builder {
        private final Map<String, String> extraParams = new HashMap<>();

        public Builder() {
        }

        public Builder putExtraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(new HashMap<>(extraParams));
        }
    }

    /**
     * The SDK's settings keys. Declared after the builder: javac lists nested classes in reverse,
     * so the builder is the second of getDeclaredClasses(), where the app looks for it.
     */
    public interface Keys {
    }
}
