package unnamed;

import java.util.List;

/**
 * Stand-in for the Alipay SDK's JSON array: a decoded array's values.
 */
public class ArrayNode {
    private final List<?> values;

    public ArrayNode(List<?> values) {
        this.values = values;
    }

    public int length() {
        return values.size();
    }

    public Object get(int index) {
        return values.get(index);
    }
}
