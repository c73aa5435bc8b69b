package unnamed;

import java.lang.reflect.Type;

/**
 * Stand-in for the Alipay SDK's JSON codec: a decoded JSON value as a Java value of the given
 * type. Arrays go through ArrayConverter and numbers take the wanted number class; any other value
 * is given as it is.
 */
public class ElementDecoder {

    public static Object decode(Object value, Type type) {
        if (value instanceof ArrayNode) {
            return new ArrayConverter().toArray(value, type);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        return value;
    }
}
