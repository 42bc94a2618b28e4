/*
 * Holds one order's number, total, status text and product array, all as given with no conversion.
 */
package com.zenralix.lazycat.entity;

import com.zenralix.lazycat.bean.OrderProductBean;

public class OrderDetailEntity extends BaseEntity {
    /**
     * Money is text here, so sums or comparisons need parsing first.
     */
    private String TotalMoney;
    private String OrderNo;
    private String OrderStatusStr;
    private OrderProductBean[] Products;

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        // The field starts with a capital, so this line reaches it without this; a parameter
        // renamed to TotalMoney would assign to itself.
        TotalMoney = totalMoney;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderStatusStr() {
        return OrderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        OrderStatusStr = orderStatusStr;
    }

    public OrderProductBean[] getProducts() {
        return Products;
    }

    public void setProducts(OrderProductBean[] products) {
        Products = products;
    }
}
