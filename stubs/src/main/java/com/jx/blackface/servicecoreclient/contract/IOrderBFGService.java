package com.jx.blackface.servicecoreclient.contract;

import com.jx.blackface.servicecoreclient.entity.OrderBFGEntity;

import java.util.List;

/**
 * Stand-in contract of the service core's orders.
 */
public interface IOrderBFGService {
    List<OrderBFGEntity> getOrderListBycondition(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception;
}
