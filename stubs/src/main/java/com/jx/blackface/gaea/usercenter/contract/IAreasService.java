package com.jx.blackface.gaea.usercenter.contract;

import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;

import java.util.List;

/**
 * Stand-in contract of the user center's areas.
 */
public interface IAreasService {
    List<BFAreasEntity> getAeasEntity(String conditions, int pageIndex, int pageSize, String orderBy) throws Exception;
}
