/*
 * Keeps a raw response body and parses it once, at construction, into the JSONObject that all the
 * JSON getters share.
 */
package core.net.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: the body as it came, and the body as a JSON object (null when there is no body
 * or it is not a JSON object).
 */
public class ApiResponse {
    private final String body;
    private JSONObject json;

    public ApiResponse(String body) {
        this.body = body;
        if (body != null) {
            try {
                // A body that is empty, or is valid JSON but an array or a bare value, throws here
                // and leaves json null.
                json = new JSONObject(body);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public JSONObject getData() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }

    public String getBody() {
        return body;
    }

    public String getString(String key) {
        // optString gives an empty string for a missing key, so null here means only that there
        // was no JSON object.
        return json == null ? null : json.optString(key);
    }
}
