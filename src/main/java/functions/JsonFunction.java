package functions;

import org.json.JSONObject;

/**
 * A function of a JSON template: the arguments come in params.
 */
public interface JsonFunction {
    Object chunkJsonArray(JSONObject json, Object[] params);
}
