/*
 * Each implementation computes one template value from the JSON object and its positional params
 * and may return any Object.
 */
package app.functions;

import org.json.JSONObject;

/**
 * A function of a JSON template, by the name util.crypto's function table gives it; the
 * arguments come in params.
 */
public interface Function5 {
    Object pickFromArray(JSONObject json, Object[] params);
}
