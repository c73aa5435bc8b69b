package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK: JSON lookups of its gateway replies.
 */
public class JsonHelper {

    /** The object under key, or null when json is null or holds none. */
    public static JSONObject find(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
