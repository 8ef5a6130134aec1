package com.jx.stubs;

import com.jx.blackface.gaea.usercenter.contract.IAreasService;
import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;

import java.util.List;

/**
 * Stand-in for the remote usercenter service group: areas, read from the H2 database.
 */
public class UserCenterServer implements IAreasService {

    @Override
    public List<BFAreasEntity> getAeasEntity(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception {
        return Db.page(BFAreasEntity.class, "bf_areas", conditions, pageIndex, pageSize, orderBy);
    }
}
