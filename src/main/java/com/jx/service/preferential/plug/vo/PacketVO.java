/*
 * Holds one discount packet's configuration together with display fields, and answers the
 * eligibility checks callers make against it. Area and product matching scan the suitArea and
 * suitProduct lists directly, so those lists must be set before matchArea or matchProductCode is
 * called. The fetch and use rules are stored as JSON text and read key by key as integers, with 0
 * standing for an absent rule or key. allowFetch builds on getFetchRule to test the current hour.
 * isInvaild compares the invalid date with the clock only when the invalidation type is 0.
 */
package com.jx.service.preferential.plug.vo;

import com.alibaba.fastjson.JSONObject;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.plug.utils.PreferentialConstants;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PacketVO {
    private long id;
    private String name;                    //红包名称
    private int useWay;                     //用户端是否可领取
    /**
     * Total amount as a double; getUnitName appends it to its multi-unit label as Java prints
     * doubles, so a quota of 50 appears as 50.0.
     */
    private double quota;                   //总额度
    private int effectType;                 //生效时间类型
    private Date effectDate;                //生效起始时间
    private int invalidType;                //失效时间类型
    private Date invalidDate;               //失效截止时间
    private int fetchType;                  //可领取时间类型
    /**
     * JSON text whose integer keys start and end are read through getFetchRule(String) when
     * fetchType is not 0.
     */
    private String fetchRule;               //可领取规则类型
    private int useType;                    //可使用时间类型
    /**
     * JSON text read through getUseRule(String); this class itself reads no fixed key from it.
     */
    private String useRule;                 //可使用规则
    private int totalCount;                 //红包个数
    private int fetchCount;                 //领取个数
    private int status;                     //状态
    private Date modifyDate;                //修改时间
    private Date createdDate;               //创建日期
    private int lastCount;                  //剩余个数
    private int userFetch;                  //用户领取个数
    //============================数据部分===========================
    private String unitName;                //适用套餐
    private String unitShortName;
    private String effectName;              //生效规则
    private String invalidName;             //失效规则
    private String suitProductName;         //适用机型
    private String suitAreaName;            //适用地区
    private String suitProviderName;        //适用运营商
    private List<UnitVO> suitUnit;         //适用套餐
    /**
     * An entry equal to PreferentialConstants.ALL_PRODUCT_KEY makes matchProductCode accept any
     * non-blank product code.
     */
    private List<String> suitProduct;       //适用商品
    /**
     * Compared by exact, case-sensitive equality in matchArea, with no wildcard entry unlike
     * suitProduct.
     */
    private List<String> suitArea;          //适用地区
    private List<String> suitProvider;      //适用运营商
    private PreferentialPacketEntity entity;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getUseWay() {
        return useWay;
    }
    public void setUseWay(int useWay) {
        this.useWay = useWay;
    }
    public double getQuota() {
        return quota;
    }
    public void setQuota(double quota) {
        this.quota = quota;
    }
    public int getEffectType() {
        return effectType;
    }
    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }
    public Date getEffectDate() {
        return effectDate;
    }
    public void setEffectDate(Date effectDate) {
        this.effectDate = effectDate;
    }
    public int getInvalidType() {
        return invalidType;
    }
    public void setInvalidType(int invalidType) {
        this.invalidType = invalidType;
    }
    public Date getInvalidDate() {
        return invalidDate;
    }
    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }
    public int getFetchType() {
        return fetchType;
    }
    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }
    public String getFetchRule() {
        return fetchRule;
    }
    public void setFetchRule(String fetchRule) {
        this.fetchRule = fetchRule;
    }
    public int getUseType() {
        return useType;
    }
    public void setUseType(int useType) {
        this.useType = useType;
    }
    public String getUseRule() {
        return useRule;
    }
    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public int getFetchCount() {
        return fetchCount;
    }
    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public Date getModifyDate() {
        return modifyDate;
    }
    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }
    public Date getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
    public String getSuitProductName() {
        return suitProductName;
    }
    public void setSuitProductName(String suitProductName) {
        this.suitProductName = suitProductName;
    }
    public String getSuitAreaName() {
        return suitAreaName;
    }
    public void setSuitAreaName(String suitAreaName) {
        this.suitAreaName = suitAreaName;
    }
    public String getSuitProviderName() {
        return suitProviderName;
    }
    public void setSuitProviderName(String suitProviderName) {
        this.suitProviderName = suitProviderName;
    }
    public List<UnitVO> getSuitUnit() {
        return suitUnit;
    }
    public void setSuitUnit(List<UnitVO> suitUnit) {
        this.suitUnit = suitUnit;
    }
    public List<String> getSuitProduct() {
        return suitProduct;
    }
    public void setSuitProduct(List<String> suitProduct) {
        this.suitProduct = suitProduct;
    }
    public List<String> getSuitArea() {
        return suitArea;
    }
    public void setSuitArea(List<String> suitArea) {
        this.suitArea = suitArea;
    }
    public List<String> getSuitProvider() {
        return suitProvider;
    }
    public void setSuitProvider(List<String> suitProvider) {
        this.suitProvider = suitProvider;
    }
    public String getEffectName() {
        return effectName;
    }
    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }
    public String getInvalidName() {
        return invalidName;
    }
    public void setInvalidName(String invalidName) {
        this.invalidName = invalidName;
    }
    public PreferentialPacketEntity getEntity() {
        return entity;
    }
    public void setEntity(PreferentialPacketEntity entity) {
        this.entity = entity;
    }
    public int getLastCount() {
        return lastCount;
    }
    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }
    public String getUnitShortName() {
        return unitShortName;
    }
    public void setUnitShortName(String unitShortName) {
        this.unitShortName = unitShortName;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    public int getUserFetch() {
        return userFetch;
    }
    public void setUserFetch(int userFetch) {
        this.userFetch = userFetch;
    }
    /**
     * Derives the label from suitUnit. A null or empty list gives an empty string, and exactly one
     * unit gives that unit's title name. Two or more units give a fixed prefix followed by quota,
     * so two units with quota 30 yield the prefix plus "30.0".
     */
    public String getUnitName() {
        if(CollectionUtils.isEmpty(suitUnit)){
            return "";
        }else if(suitUnit.size()==1){
            return suitUnit.get(0).getTitleName();
        }else{
            return "红包套餐-折扣总金额"+this.quota;
        }
    }

    /**
     * 判断地区是否在列表中
     * @param areaCode String
     * @return boolean
     */
    public boolean matchArea(String areaCode){
        // Blank input (null, empty or whitespace only) is rejected before the scan, so it never
        // matches, even against a list holding an empty string.
        if(StringUtils.isBlank(areaCode)){
            return false;
        }
        // Linear scan that stops at the first equal code; duplicate codes in the list change
        // nothing.
        for (String code:this.suitArea) {
            if(areaCode.equals(code)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断product是否在列表中
     * @param productCode String
     * @return boolean
     */
    public boolean matchProductCode(String productCode){
        // Blank codes are rejected here first, so even a wildcard entry in suitProduct cannot
        // match them.
        if(StringUtils.isBlank(productCode)){
            return false;
        }
        for (String code:this.suitProduct) {
            // The wildcard is checked for each element, so it matches wherever it sits in the
            // list, not only in first place.
            if(PreferentialConstants.ALL_PRODUCT_KEY.equals(code)){
                return true;
            }
            if(productCode.equals(code)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取可领取时间规则
     * @param key String         字段名字
     * @return int               规则值
     */
    public int getFetchRule(String key) {
        // Parsed anew on every call; text that parses to no object makes every key read as 0.
        JSONObject jsonObj = JSONObject.parseObject(this.fetchRule);
        if (jsonObj == null) {
            return 0;
        }
        // An absent key returns 0 here before getIntValue is reached.
        if (jsonObj.get(key) == null) {
            return 0;
        }
        // getIntValue converts the stored value to an int, so a rule of {"start":9} gives 9 for
        // key start.
        return jsonObj.getIntValue(key);
    }

    /**
     * 判断红包是否失效
     * @return boolean
     */
    public boolean isInvaild(){
        // Only invalidation type 0 carries a fixed deadline; every other type is reported as not
        // expired by this method.
        if(this.getInvalidType()==0) {
            // Only a deadline strictly earlier than now counts as expired; a deadline equal to the
            // current millisecond is still valid.
            if (this.getInvalidDate().getTime() < System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断当前时间是否在可领取时间范围内
     * @return boolean
     */
    public boolean allowFetch() {
        // Type 0 means fetchable at any hour, and the JSON rule is not read at all.
        if (this.getFetchType() == 0) {
            return true;
        }
        int start = this.getFetchRule("start");
        int end = this.getFetchRule("end");
        // Hour of day, 0 to 23, in the JVM's default time zone.
        int h = new Date().getHours();
        // Both bounds are inclusive whole hours. With start 9 and end 18, 18:59 is allowed and
        // 19:00 is refused. Missing keys give start 0 and end 0, allowing only 00:00 to 00:59.
        if (h >= start && h <= end) {
            return true;
        }
        return false;
    }
    /**
     * 获取可使用时间规则
     * @param key String 字段名字
     * @return int   可使用刻度
     */
    public int getUseRule(String key) {
        // Follows the same steps as getFetchRule(String): text that parses to no object, or an
        // absent key, yields 0, otherwise the value as an int.
        JSONObject jsonObj = JSONObject.parseObject(this.useRule);
        if (jsonObj == null) {
            return 0;
        }
        if (jsonObj.get(key) == null) {
            return 0;
        }
        return jsonObj.getIntValue(key);
    }

}
