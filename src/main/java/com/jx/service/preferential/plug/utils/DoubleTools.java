/*
 * Rounds a double half-up to scale decimals through BigDecimal.valueOf, so 2.345 at scale 2 gives
 * 2.35.
 */
package com.jx.service.preferential.plug.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 浮点数工具
 */
public class DoubleTools {

    /**
     * 四舍五入保留scale位小数
     */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
