/*
 * Wraps one discount unit for display and pricing. It copies the entity's id, type, quota and
 * limit, and hands every amount and name to PreferentialUtils.
 */
package com.jx.service.preferential.plug.vo;

import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.PreferentialUtils;

/**
 * 优惠单元扩展类
 */
public class UnitVO {
    private long id;
    private int type;                       //优惠类型
    private double quota;                   //面值，折扣券为折扣率
    private double limit;                   //满减门槛，折扣券为最高限额
    /**
     * Stored value only, filled in by callers or by JSON parsing; getRealQuota(price) computes a
     * fresh amount and does not write it here.
     */
    private double realQuota;               //实际抵扣金额

    /**
     * 由优惠单元实体转换
     */
    public static UnitVO convert(PreferentialUnitEntity entity) {
        // A missing entity gives null rather than an empty unit.
        if (entity == null) {
            return null;
        }
        UnitVO vo = new UnitVO();
        vo.setId(entity.getId());
        vo.setType(entity.getType());
        vo.setQuota(entity.getQuota());
        vo.setLimit(entity.getLimit());
        return vo;
    }

    /**
     * 指定价格下的实际抵扣金额
     */
    public double getRealQuota(double price) {
        // For 8.5折-最高30 at price 80 the tests expect 12, which is 80 × 0.15; at 400 the cap of 30
        // applies.
        return PreferentialUtils.getRealQuota(type, quota, limit, price);
    }

    /**
     * 简写名称，如 满300减50
     */
    public String getTitleName() {
        return PreferentialUtils.getUnitShortNameFromEntiy(this);
    }

    /**
     * 类型名称加简写名称，如 满减券 满300减50
     */
    public String getTitleNameString() {
        return PreferentialUtils.UnitType.getPreferentialMode(type).getName() + " " + getTitleName();
    }

    /**
     * 面值名称，如 50.0元、8.6折
     */
    public String getQuotaName() {
        // Discount units cut the short name after its first 折, so 8.5折-最高30.0 becomes 8.5折. Other
        // types print the double quota, so 20 becomes 20.0元.
        if (type == PreferentialUtils.UnitType.DISCOUNT.getIndex()) {
            String name = getTitleName();
            return name.substring(0, name.indexOf("折") + 1);
        }
        return quota + "元";
    }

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
    public double getRealQuota() {
        return realQuota;
    }
    public void setRealQuota(double realQuota) {
        this.realQuota = realQuota;
    }
}
