package com.cs.bd.buytracker;

/**
 * Implemented by callers that need to know when a TrackerRequest finishes.
 */
public interface ActionCallback {

    /**
     * Callback for when the request is complete.
     */
    void onComplete();
}
