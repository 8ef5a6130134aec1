package com.jx.service.preferential.contract;

import com.jx.service.preferential.entity.PreferentialAccountEntity;

import java.util.List;

/**
 * Stand-in contract of the preferential service's coupon accounts.
 */
public interface IPreferentialAccountService {
    PreferentialAccountEntity getPreferentialAccount(long id) throws Exception;

    long insertPreferentialAccount(PreferentialAccountEntity entity) throws Exception;

    void updatePreferentialAccount(PreferentialAccountEntity entity) throws Exception;

    long getCountOfPreferentialAccount(String conditions) throws Exception;

    List<PreferentialAccountEntity> getPageOfAccountEntity(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception;
}
