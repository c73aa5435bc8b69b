package unnamed;

import java.lang.reflect.Type;

/**
 * Stand-in for the Alipay SDK's JSON codec: turns a decoded JSON value into a Java value of the
 * given type.
 */
public interface TypeAwareConverter {
    boolean supports(Class<?> clazz);

    Object toArray(Object source, Type type);
}
