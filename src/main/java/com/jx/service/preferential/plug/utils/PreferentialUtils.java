/*
 * Provides static helpers for coupon ("unit") and packet amounts. They map type codes to UnitType,
 * turn opening and closing hours into a JSON rule, and compute what a discount coupon really
 * deducts. They also build short display names, sort by amount from largest to smallest, parse
 * coupon-activity id pairs and copy list slices. The methods share no state and can be used
 * independently. The list helpers return null, not an empty list, for null or empty input. The
 * sort helpers reorder the caller's list in place and return that same list.
 */
package com.jx.service.preferential.plug.utils;

import com.bj58.sfft.json.orgjson.JSONObject;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class PreferentialUtils {
    // 优惠类型
    public enum UnitType {
        /**
         * The index values 0, 1 and 2 are the type codes tested by getRealQuota and by the switch
         * in getUnitShortNameFromEntiy.
         */
        LIMITCUT("满减券", 0), CUT("抵用券", 1), DISCOUNT("折扣券", 2);

        private String modeName;
        private int modeIndex;

        private UnitType(String name, int index) {
            this.modeName = name;
            this.modeIndex = index;
        }

        public String getName() {
            return modeName;
        }

        public int getIndex() {
            return modeIndex;
        }

        /**
         * Linear scan over the three values; an unknown index such as 3 yields null.
         */
        public static UnitType getPreferentialMode(int index) {
            for (UnitType mode : UnitType.values()) {
                if (mode.getIndex() == index) {
                    return mode;
                }
            }
            return null;
        }
    }

    /***
     * 返回活动时间段的json规则 {start, end}，解析失败返回null
     * @param start：opentime
     * @param end：closetime
     * @return
     */
    public static String getRule(String start, String end) {
        try {
            String startStr = start;
            String endStr = end;
            if (StringUtils.isBlank(start)) {
                startStr = "0:00";
            }
            if (StringUtils.isBlank(end)) {
                endStr = "24:00";
            }
            // Strips every ":00", so "9:00" becomes 9 and the default "24:00" becomes 24; a value
            // like "9:30" keeps its colon, parseInt throws, and the method returns null.
            startStr = startStr.replaceAll(":00", "");
            endStr = endStr.replaceAll(":00", "");
            int s = Integer.parseInt(startStr);
            int e = Integer.parseInt(endStr);
            JSONObject json = new JSONObject();
            json.put("start", s);
            json.put("end", e);
            return json.toString();
        } catch (Exception e) {
            // Any failure, including a bad number, is printed and reported as null rather than
            // rethrown.
            e.printStackTrace();
            return null;
        }

    }

    /***
     * 折扣券需要商品原生价格
     * 根据优惠券类型计算出实际的抵扣金额（这里类型指的是代金券、折扣券）
     *
     * @param type         代金券、折扣券
     * @param defaultQuota 原生数额
     * @param limit        折扣券用于计算最高限额
     * @param price        代表那个商品的原生价格
     * @return 返回实际金额的浮点型数，折扣包含保留两位*
     */
    public static double getRealQuota(int type, double defaultQuota, double limit, double price) {
        double quota = defaultQuota;
        // For a discount coupon, defaultQuota is the rate paid, so the saving is price times (1 -
        // rate); for example, a price of 500 at rate 0.86 saves 70. Other types return
        // defaultQuota unchanged.
        if (type == UnitType.DISCOUNT.getIndex()) {
            BigDecimal saving = BigDecimal.valueOf(price)
                    .multiply(BigDecimal.ONE.subtract(BigDecimal.valueOf(defaultQuota)));
            // The cap is compared with the unrounded saving, and only the uncapped branch is
            // floored to two decimals; for example, price 1000 at 0.86 saves 140, which exceeds a
            // limit of 125, so 125 is returned.
            quota = (saving.doubleValue() > limit ? limit : saving.setScale(2, RoundingMode.FLOOR).doubleValue());
        }
        return quota;
    }

    /**
     * 根据不同的面值数获取其简写名称</br>
     * eg: 满300减50</br>
     * eg: 抵50</br>
     * eg: 8.6折-最高125</br>
     *
     * @param unit
     * @return
     */
    public static String getUnitShortNameFromEntiy(UnitVO unit) {
        StringBuilder sb = new StringBuilder();
        // Type 0 gives "满" limit "减" quota, and type 1 gives "抵" quota. Type 2 multiplies the rate
        // by ten, so 0.86 becomes "8.6折-最高" followed by the limit. Any other type yields an empty
        // string.
        switch (unit.getType()) {
            case 0:
                sb.append("满").append(unit.getLimit()).append("减").append(unit.getQuota());
                break;
            case 1:
                sb.append("抵").append(unit.getQuota());
                break;
            case 2:
                sb.append(BigDecimal.valueOf(unit.getQuota()).movePointRight(1).setScale(2, RoundingMode.FLOOR)
                        .doubleValue()).append("折")
                        .append("-最高").append(unit.getLimit());
                break;
        }
        return sb.toString();
    }

    /**
     * 按照数额大小由大到小排列
     *
     * @param list
     * @return
     */
    public static List<PacketVO> sortPacketVOByQuota(List<PacketVO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Sorts from largest to smallest by face quota; Collections.sort is stable, so packets
        // with equal quotas keep their original order.
        Collections.sort(list, new Comparator<PacketVO>() {
            @Override
            public int compare(PacketVO o1, PacketVO o2) {
                double o1q = o1.getQuota();
                double o2q = o2.getQuota();
                if (o1q > o2q) {
                    return -1;
                } else if (o1q == o2q) {
                    return 0;
                }
                return 1;
            }
        });
        return list;
    }

    /**
     * 按照实际数额大小由大到小排列
     *
     * @param list
     * @return
     */
    public static List<UnitVO> sortUnitVOByRealQuota(List<UnitVO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Collections.sort(list, new Comparator<UnitVO>() {
            @Override
            public int compare(UnitVO o1, UnitVO o2) {
                // Ranks by the computed real quota, so a discount coupon is placed by its actual
                // saving rather than its rate.
                double o1q = o1.getRealQuota();
                double o2q = o2.getRealQuota();
                if (o1q > o2q) {
                    return -1;
                } else if (o1q == o2q) {
                    return 0;
                }
                return 1;
            }
        });
        return list;
    }

    /**
     * 按照数额大小由大到小排列
     *
     * @param list
     * @return
     */
    public static List<UnitVO> sortUnitVOByQuota(List<UnitVO> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Collections.sort(list, new Comparator<UnitVO>() {
            @Override
            public int compare(UnitVO o1, UnitVO o2) {
                double o1q = o1.getQuota();
                double o2q = o2.getQuota();
                if (o1q > o2q) {
                    return -1;
                } else if (o1q == o2q) {
                    return 0;
                }
                return 1;
            }
        });
        return list;
    }

    /**
     * 把逗号分隔的 sellcouponid_activityid 串转成map，方便查取
     *
     * @param sellcoupons
     * @return
     */
    public static Map<Long, Long> getSellCouponsMap(String sellcoupons) {
        if (StringUtils.isBlank(sellcoupons)) {
            return null;
        }
        // Example: "12_3,45_6" gives {12→3, 45→6}. Blank pieces and pieces without exactly one
        // underscore are skipped. A non-numeric part throws NumberFormatException. A repeated
        // coupon id keeps the last activity id.
        String[] sellCouponsArray = sellcoupons.split(",");
        Map<Long, Long> sellCouponsMap = new HashMap<Long, Long>();
        for (String sell_coupon : sellCouponsArray) {
            if (StringUtils.isBlank(sell_coupon)) {
                continue;
            }
            String[] arr = sell_coupon.split("_");
            if (arr.length == 2) {
                sellCouponsMap.put(Long.parseLong(arr[0]), Long.parseLong(arr[1]));
            }
        }
        return sellCouponsMap;
    }

    /**
     * 倒序list
     *
     * @param list
     * @return
     */
    public static List reverseList(List list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Copies into a new list, so the input keeps its order.
        List resList = new ArrayList();
        for (int i = list.size() - 1; i >= 0; i--) {
            resList.add(list.get(i));
        }
        return resList;
    }

    /**
     * 截取前size个entity
     *
     * @param list
     * @param size
     * @return
     */
    public static List subList(List list, int size) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Caps size at the list length; a size of zero or below returns an empty list, because the
        // loop never runs.
        size = size > list.size() ? list.size() : size;
        List resList = new ArrayList();
        for (int i = 0; i < size; i++) {
            resList.add(list.get(i));
        }
        return resList;
    }
}
