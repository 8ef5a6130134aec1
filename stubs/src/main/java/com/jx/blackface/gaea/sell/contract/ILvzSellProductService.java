package com.jx.blackface.gaea.sell.contract;

import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;

/**
 * Stand-in contract of the sell service's products on sale.
 */
public interface ILvzSellProductService {
    LvzSellProductEntity getSellProductEntityById(long id) throws Exception;
}
