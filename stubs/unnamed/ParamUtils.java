package unnamed;

/**
 * Stand-in for the Alipay SDK: splits an action's parameter string at its commas.
 */
public class ParamUtils {

    public static String[] split(String params) {
        return (params == null ? "" : params).split(",");
    }
}
