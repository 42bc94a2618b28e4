package com.zenralix.lazycat.bean;

import com.zenralix.lazycat.entity.OrderDetailEntity;

/**
 * 订单详情(GetCOrderDetail)，收到的一方按 OrderDetailEntity 读取
 */
public class PayOrderBean extends OrderDetailEntity {
}
