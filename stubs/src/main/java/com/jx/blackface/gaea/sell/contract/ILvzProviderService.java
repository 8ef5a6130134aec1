package com.jx.blackface.gaea.sell.contract;

import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;

import java.util.List;

/**
 * Stand-in contract of the sell service's providers.
 */
public interface ILvzProviderService {
    List<LvzProviderServiceEntity> getListByCondition(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception;
}
