package com.jx.stubs;

import com.jx.blackface.gaea.sell.contract.ILvzProductCateService;
import com.jx.blackface.gaea.sell.contract.ILvzProductService;
import com.jx.blackface.gaea.sell.contract.ILvzProviderService;
import com.jx.blackface.gaea.sell.contract.ILvzSellProductService;
import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;

import java.util.List;

/**
 * Stand-in for the remote sellcore service group: products, products on sale and providers, read from
 * the catalogue in the H2 database.
 */
public class SellServer implements ILvzProductCateService, ILvzProductService, ILvzProviderService,
        ILvzSellProductService {

    @Override
    public LvzProductEntity getProductEntityById(long id) throws Exception {
        return Db.first(LvzProductEntity.class, "select * from lvz_product where product_id = ?", id);
    }

    @Override
    public List<LvzProductEntity> getProductEntityList(String conditions, int pageIndex, int pageSize,
                                                       String orderBy) throws Exception {
        return Db.page(LvzProductEntity.class, "lvz_product", conditions, pageIndex, pageSize, orderBy);
    }

    @Override
    public LvzSellProductEntity getSellProductEntityById(long id) throws Exception {
        return Db.first(LvzSellProductEntity.class, "select * from lvz_sell_product where sellid = ?", id);
    }

    @Override
    public List<LvzProviderServiceEntity> getListByCondition(String conditions, int pageIndex, int pageSize,
                                                             String orderBy) throws Exception {
        return Db.page(LvzProviderServiceEntity.class, "lvz_provider_service", conditions, pageIndex, pageSize, orderBy);
    }
}
