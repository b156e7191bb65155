/*
 * Stand-in for the ad SDK's bridge annotation ATSApi (the vendor SDK is on no reachable registry):
 * names a bridged API by its name.
 */
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ATSApi {
    String value();
}
