package jsonpath;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the value at a dotted path of a JSON object, such as "datas.infos.list[0].id" (a leading
 * "$." is allowed). A path that leads nowhere reads as "".
 */
public final class JsonPathReader {
    private final String path;

    public JsonPathReader(String path) {
        this.path = path;
    }

    public Object read(JSONObject json) {
        Object node = json;
        for (String part : (path.startsWith("$.") ? path.substring(2) : path).split("\\.")) {
            int bracket = part.indexOf('[');
            String key = bracket < 0 ? part : part.substring(0, bracket);
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            while (bracket >= 0 && node != null) {
                int end = part.indexOf(']', bracket);
                int index = Integer.parseInt(part.substring(bracket + 1, end).trim());
                node = node instanceof JSONArray ? ((JSONArray) node).opt(index) : null;
                bracket = part.indexOf('[', end);
            }
            if (node == null) {
                return "";
            }
        }
        return node;
    }
}
