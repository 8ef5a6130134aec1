package com.jx.service.preferential.contract;

import com.jx.service.preferential.entity.PreferentialApplyEntity;

/**
 * Stand-in contract of the preferential service's packet applications.
 */
public interface IPreferentialApplyService {
    PreferentialApplyEntity getPreferentialApply(long id) throws Exception;

    long insertPreferentialApply(PreferentialApplyEntity entity) throws Exception;

    void updatePreferentialApply(PreferentialApplyEntity entity) throws Exception;
}
