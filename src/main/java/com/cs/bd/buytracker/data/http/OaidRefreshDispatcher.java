/*
 * Adapts the process-utility callbacks to TrackHttpRequest. When deliver is called, it hands the
 * stored request, refresh callback and fault reason to the static onUserAgentReady handler.
 */
package com.cs.bd.buytracker.data.http;

import app.config.ProcessUtils;

/**
 * Forwards the received value to {@link TrackHttpRequest} together with the refresh callback.
 */
public final class OaidRefreshDispatcher implements ProcessUtils.ProcessMarker, ProcessUtils.UserAgentCallback {
    public final TrackHttpRequest httpRequest;

    public final TrackHttpRequest.OaidUARefreshCallback callback;

    public OaidRefreshDispatcher(TrackHttpRequest httpRequest,
                                 TrackHttpRequest.OaidUARefreshCallback callback) {
        this.httpRequest = httpRequest;
        this.callback = callback;
    }

    @Override
    public final void deliver(String faultReason) {
        // The fault reason is forwarded unchanged.
        TrackHttpRequest.onUserAgentReady(
                httpRequest, callback, faultReason);
    }

}
