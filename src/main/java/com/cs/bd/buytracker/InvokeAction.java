/*
 * Lets the manager serve as a Kotlin Function2 callback; the two string arguments are ignored, so
 * every invocation has the same effect whatever values arrive.
 */
package com.cs.bd.buytracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls startTracking on the manager when invoked.
 */
public final class InvokeAction implements Function2<String, String, Unit> {

    public final UserTrackManager presenter;

    public InvokeAction(final UserTrackManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Unit invoke(String n, String o) {
        this.presenter.startTracking();
        return null;
    }
}
