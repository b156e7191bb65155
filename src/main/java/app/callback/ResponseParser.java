/*
 * Contract for turning a map of named JSON objects into one typed, named value.
 */
package app.callback;

import expression.token.Token;

import java.util.Map;

import org.json.JSONObject;

public interface ResponseParser {
    Token getDataType();
    String getName();
    Object parse(Map<String, JSONObject> map);
}
