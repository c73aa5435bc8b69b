package unnamed;

/**
 * Stand-in for the Alipay SDK's JSON codec: turns a Java value of a supported class into a
 * JSON-able value.
 */
public interface TypeConverter {
    boolean supports(Class<?> clazz);

    Object convert(Object value);
}
