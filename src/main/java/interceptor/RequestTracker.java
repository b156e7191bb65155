/*
 * Holds one shared map from request key to TrackedRequest, created empty with the static instance.
 */
package interceptor;

import java.util.HashMap;

public final class RequestTracker {
    public static RequestTracker instance;
    public final HashMap<String, TrackedRequest> requests;

    public final class TrackedRequest {
        public TrackedRequest() {
            throw null;
        }
    }

    public RequestTracker() {
        requests = new HashMap<>();
    }
}
