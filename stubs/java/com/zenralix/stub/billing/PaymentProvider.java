/*
 * Stand-in for the payment provider (WeChat Pay and Alipay) behind com.zenralix.lazycat.pay.IPay.
 * No money moves and no provider is contacted: every payment request is answered unpaid.
 * Only test code sets answerPaid to true to play a successful payment.
 */
package com.zenralix.stub.billing;

public final class PaymentProvider {

	/** The answer given to every payment request; false (unpaid) unless a test sets it. */
	public static volatile boolean answerPaid = false;

	private PaymentProvider() {
	}

	/**
	 * Asks the provider to pay an order.
	 *
	 * @param channel "weixin" or "alipay"
	 * @param orderNo the order being paid
	 * @param amount  the amount, in yuan
	 * @return whether the provider reports the order paid
	 */
	public static boolean pay(String channel, String orderNo, String amount) {
		return answerPaid;
	}
}
