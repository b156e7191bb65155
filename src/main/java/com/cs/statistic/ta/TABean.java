/*
 * Wraps one JSONObject of properties for the TA bridge.
 */
package com.cs.statistic.ta;

import org.json.JSONObject;

/**
 * An event or a set of user properties for the analytics (TA) bridge.
 */
public class TABean {
    private final JSONObject mProperties;

    public TABean(JSONObject properties) {
        // The object is stored as given, so later changes to it show through getProperties.
        mProperties = properties;
    }

    public JSONObject getProperties() {
        return mProperties;
    }
}
