package com.zenralix.lazycat.pay;

/**
 * 支付方式，由 BaseUtil.creatPayMethod 按支付类型创建；
 * Pay() 把 PayResult 以 what=1 发给调用者的 Handler
 */
public interface IPay {
	void Pay();
}
