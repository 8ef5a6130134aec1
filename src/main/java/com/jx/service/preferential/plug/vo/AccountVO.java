/*
 * Carries one coupon held by a user: the stored account columns, from owner, packet and unit
 * through status, order and validity dates, plus display values that the listing fills in. The
 * tests show those display values as a quota text such as 20.0元, comma-joined area and product
 * names, and the whole days left before expiry.
 */
package com.jx.service.preferential.plug.vo;

import java.util.Date;

/**
 * 优惠券账号扩展类：账号属性加上展示信息
 */
public class AccountVO {
    private long id;
    private long userId;                    //用户ID
    private long packetId;                  //红包ID
    private long unitId;                    //优惠单元ID
    private int type;                       //优惠类型
    /**
     * At price 400, an 8.5折 coupon with limit 30 deducts 30 rather than 400 × 0.15 = 60, as the
     * account tests expect.
     */
    private double limit;                   //满减门槛或最高限额
    private double quota;                   //面值
    /**
     * The tests show that locking (1) writes the order id and unlocking back to 0 clears it. A
     * second lock to another order is refused, and using the coupon (2) moves it out of the unused
     * count.
     */
    private int status;                     //状态 0未使用 1锁定 2已使用
    private long orderId;                   //订单ID
    private Date effectDate;                //生效时间
    /**
     * A coupon past this moment prices at 0 and drops out of matching, unless it is priced with
     * the extra flag argument.
     */
    private Date invalidDate;               //失效时间
    private Date modifyDate;                //修改时间
    private long payid;                     //支付ID
    private String quotaName;               //面值名称
    private String suitArea;                //适用地区
    private String suitProduct;             //适用商品
    /**
     * Counted in whole calendar days from today. With invalidMode 31 the deadline falls thirty
     * days ahead, and the tests expect 30 here.
     */
    private long invalidLastDate;           //剩余有效天数

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public long getPacketId() {
        return packetId;
    }
    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }
    public long getUnitId() {
        return unitId;
    }
    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public double getLimit() {
        return limit;
    }
    public void setLimit(double limit) {
        this.limit = limit;
    }
    public double getQuota() {
        return quota;
    }
    public void setQuota(double quota) {
        this.quota = quota;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public long getOrderId() {
        return orderId;
    }
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
    public Date getEffectDate() {
        return effectDate;
    }
    public void setEffectDate(Date effectDate) {
        this.effectDate = effectDate;
    }
    public Date getInvalidDate() {
        return invalidDate;
    }
    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }
    public Date getModifyDate() {
        return modifyDate;
    }
    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }
    public long getPayid() {
        return payid;
    }
    public void setPayid(long payid) {
        this.payid = payid;
    }
    public String getQuotaName() {
        return quotaName;
    }
    public void setQuotaName(String quotaName) {
        this.quotaName = quotaName;
    }
    public String getSuitArea() {
        return suitArea;
    }
    public void setSuitArea(String suitArea) {
        this.suitArea = suitArea;
    }
    public String getSuitProduct() {
        return suitProduct;
    }
    public void setSuitProduct(String suitProduct) {
        this.suitProduct = suitProduct;
    }
    public long getInvalidLastDate() {
        return invalidLastDate;
    }
    public void setInvalidLastDate(long invalidLastDate) {
        this.invalidLastDate = invalidLastDate;
    }
}
