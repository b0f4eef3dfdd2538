/*
 * Serializable map from event key to count, so that ObjectCache can store it and it can be turned
 * into a JSON object.
 */
package others.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Counts of the event points recorded on this device since the last submission. */
public class LocalMicrospot implements Serializable {
    /**
     * Package-private, so LocalMicrospotUtil can walk the pending counts when it merges them.
     */
    final HashMap<String, Integer> points = new HashMap<>();

    void add(String key, int count) {
        Integer old = points.get(key);
        points.put(key, old == null ? count : old + count);
    }

    public int getPointCount() {
        // The number of distinct keys, not the total: two a events and one b event give 2.
        return points.size();
    }

    public JSONObject pointsToJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Integer> entry : points.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
