/*
 * Stand-in for the ad SDK's bridge annotation ATSMethod (the vendor SDK is on no reachable registry):
 * names a bridged method by its number.
 */
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ATSMethod {
    int value();
}
