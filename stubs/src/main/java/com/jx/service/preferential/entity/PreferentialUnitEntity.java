package com.jx.service.preferential.entity;

/**
 * Stand-in for the preferential service's coupon unit, as the plug reads and writes it.
 */
public class PreferentialUnitEntity {
    private long id;
    private int type;
    private double quota;
    private double limit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getQuota() {
        return quota;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }
}
