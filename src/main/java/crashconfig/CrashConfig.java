/*
 * Holds a map of parameters that starts empty; getParams returns the live map, so callers fill it
 * in place.
 */
package crashconfig;

import java.util.HashMap;
import java.util.Map;

/** The crash reporter's account settings (the "aid" param among them). */
public final class CrashConfig {
    private final Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }
}
