/*
 * Stand-in for the animation composition of the lottie copy bundled in the Pangle ad SDK
 * (com.bytedance.adsdk.lottie, obfuscated, on no reachable registry): only the member the app
 * calls, which records a parse warning.
 */
package com.bytedance.adsdk.lottie;

import java.util.LinkedHashSet;
import java.util.Set;

public class l1ll11lI1Il_2 {
    public final Set<String> warnings = new LinkedHashSet<>();

    /** Records a warning met while parsing. */
    public void I1IlI1Ill11(String warning) {
        warnings.add(warning);
    }
}
