package com.jx.blackface.gaea.sell.contract;

import com.jx.blackface.gaea.sell.entity.LvzProductEntity;

import java.util.List;

/**
 * Stand-in contract of the sell service's products.
 */
public interface ILvzProductService {
    LvzProductEntity getProductEntityById(long id) throws Exception;

    List<LvzProductEntity> getProductEntityList(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception;
}
