/*
 * Holds the reply to an order submit: a pay URL, total, pay order number and order number, set and
 * read independently.
 */
package com.zenralix.lazycat.entity;

public class ResponseSubmitOrderEntity extends BaseEntity {
    private String payurl;
    /**
     * A float, while OrderDetailEntity keeps its total as text; keep this in mind when moving
     * totals between them.
     */
    private float totalmoney;
    private String payorderno;
    private String orderno;

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public float getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(float totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getPayorderno() {
        return payorderno;
    }

    public void setPayorderno(String payorderno) {
        this.payorderno = payorderno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
