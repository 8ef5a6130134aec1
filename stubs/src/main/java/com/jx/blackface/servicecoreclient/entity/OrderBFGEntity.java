package com.jx.blackface.servicecoreclient.entity;

/**
 * Stand-in for the service core's order, as the plug reads it.
 */
public class OrderBFGEntity {
    private long orderid;
    private long payid;

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public long getPayid() {
        return payid;
    }

    public void setPayid(long payid) {
        this.payid = payid;
    }
}
