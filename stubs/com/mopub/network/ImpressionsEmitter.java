/*
 * Stand-in for MoPub's impression emitter (com.mopub:mopub-sdk, not served here): keeps the
 * listeners the app adds.
 */
package com.mopub.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImpressionsEmitter {
    private static final List<ImpressionListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ImpressionsEmitter() {
    }

    public static void addListener(ImpressionListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            // Never notified here; MoPub calls them on each impression.
            LISTENERS.add(listener);
        }
    }
}
