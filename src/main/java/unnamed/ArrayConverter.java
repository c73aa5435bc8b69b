/*
 * Converts arrays in both directions. convert reads any array, primitive or object, into a List
 * whose elements each pass through ValueMapper.toValue. toArray builds a typed Java array from an
 * ArrayNode, decoding each element to the target component type. supports admits any array class.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayConverter implements TypeConverter, TypeAwareConverter {

    @Override
    public final boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }

    @Override
    public final Object convert(Object value) {
        // Read through reflection, so that a primitive array such as int[] converts as well.
        List<Object> result = new ArrayList<Object>();
        int length = Array.getLength(value);
        for (int index = 0; index < length; index++) {
            Object element = Array.get(value, index);
            result.add(ValueMapper.toValue(element));
        }
        return result;
    }

    @Override
    public final Object toArray(Object source, Type targetType) {
        Object result = null;
        // The class must match exactly, so a subclass of ArrayNode or any other source returns
        // null instead of an array.
        if (source.getClass().equals(ArrayNode.class)) {
            ArrayNode arrayNode = (ArrayNode) source;
            if ((targetType instanceof GenericArrayType)) {
                throw new IllegalArgumentException("Does not support generic array!");
            }
            // targetType must be an array Class here; for example, int[].class gives component
            // int.class, and a node of length 3 yields a new int[3].
            Class<?> type = (Class<?>) targetType;
            Class<?> componentType = type.getComponentType();
            int length = arrayNode.length();
            result = Array.newInstance(componentType, length);
            for (int index = 0; index < length; index++) {
                Object element = arrayNode.get(index);
                // Array.set unwraps boxed values for a primitive component, so decode must return
                // the matching wrapper type, such as Integer for int.
                element = ElementDecoder.decode(element, componentType);
                Array.set(result, index, element);
            }
        }
        return result;
    }
}
