/*
 * Builds result strings in the form resultStatus={..};memo={..};result={..}, taking the code and
 * memo from the m constants via a() and b(); a static lastResult field is kept alongside.
 */
package unnamed;

public final class PayResultFormatter {
   public static String lastResult;

   public static String cancelledResult() {
      com.alipay.sdk.app.m status = com.alipay.sdk.app.m.a(com.alipay.sdk.app.m.CANCELED.a());
      return buildResult(status.a(), status.b(), "");
   }

   /**
    * For example, buildResult(100, "x", "") gives resultStatus={100};memo={x};result={} with no
    * trailing semicolon; a null memo or result is written as null.
    */
   public static String buildResult(int resultStatus, String memo, String result) {
      StringBuilder builder = new StringBuilder();
      builder.append("resultStatus={").append(resultStatus).append("};");
      builder.append("memo={").append(memo).append("};");
      builder.append("result={").append(result).append("}");
      return builder.toString();
   }

   private static void setLastResult(String result) {
      lastResult = result;
   }

   public static String paramsErrorResult() {
      com.alipay.sdk.app.m status = com.alipay.sdk.app.m.a(com.alipay.sdk.app.m.PARAMS_ERROR.a());
      return buildResult(status.a(), status.b(), "");
   }

   private static String getLastResult() {
      return lastResult;
   }
}
