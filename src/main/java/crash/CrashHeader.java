/*
 * Wraps a crash report's header object in a public, mutable field.
 */
package crash;

import org.json.JSONObject;

/** The header of a crash report, where the report's unique_key goes. */
public final class CrashHeader {
    public JSONObject header;

    public CrashHeader(JSONObject header) {
        this.header = header;
    }
}
