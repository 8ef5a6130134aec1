package com.jx.service.preferential.contract;

import com.jx.service.preferential.entity.PreferentialUnitEntity;

/**
 * Stand-in contract of the preferential service's coupon units.
 */
public interface IPreferentialUnitService {
    PreferentialUnitEntity getPreferentialUnit(long id) throws Exception;
}
