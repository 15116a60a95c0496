package unnamed;

/**
 * Called on the main thread by PayHandler, one method per payment result.
 */
public interface PayCallback {

	/**
	 * @category 支付成功
	 */
	void onPaySuccess();
	
	/**
	 * @category 支付失败
	 */
	void onPayFailure();
	
	/**
	 * @category 支付结果确认中
	 */
	void onPayPending();
}
