package com.jx.stubs;

import com.jx.blackface.servicecoreclient.contract.IOrderBFGService;
import com.jx.blackface.servicecoreclient.contract.IPayOrderBFGService;
import com.jx.blackface.servicecoreclient.entity.OrderBFGEntity;

import java.util.List;

/**
 * Stand-in for the remote servicecore service group: orders, read from the H2 database.
 */
public class ServiceCoreServer implements IOrderBFGService, IPayOrderBFGService {

    @Override
    public List<OrderBFGEntity> getOrderListBycondition(String conditions, int pageIndex, int pageSize,
                                                        String orderBy) throws Exception {
        return Db.page(OrderBFGEntity.class, "bf_order", conditions, pageIndex, pageSize, orderBy);
    }
}
