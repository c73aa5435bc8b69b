package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK's JSON codec: a Java value as a JSON-able value, by org.json's wrap.
 */
public class ValueMapper {

    public static Object toValue(Object value) {
        return JSONObject.wrap(value);
    }
}
