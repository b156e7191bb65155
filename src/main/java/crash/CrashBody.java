/*
 * Wraps a crash report's body object in a public, mutable field.
 */
package crash;

import org.json.JSONObject;

/** The body of a crash report (crash_time and the rest). */
public final class CrashBody {
    public JSONObject body;

    public CrashBody(JSONObject body) {
        this.body = body;
    }
}
