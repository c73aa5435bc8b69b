package unnamed;

/**
 * The result of a payment made through AliPayHelper or WxPayHelper: code 0 is paid, any other code
 * is not.
 */
public interface PayResultListener {

	/**
	 * AliPayHelper calls this on the UI thread.
	 */
	void onPayResult(int code);
}
