package com.zenralix.lazycat.bean;

import java.io.Serializable;

/**
 * 订单详情中的商品，调用方不读取其中字段
 */
public class OrdDetailProBean implements Serializable {
}
