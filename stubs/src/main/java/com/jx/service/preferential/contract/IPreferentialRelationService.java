package com.jx.service.preferential.contract;

import com.jx.service.preferential.entity.PreferentialRelationEntity;

import java.util.List;

/**
 * Stand-in contract of the preferential service's packet relations.
 */
public interface IPreferentialRelationService {
    long insertPreferentialRelation(PreferentialRelationEntity entity) throws Exception;

    List<PreferentialRelationEntity> getPreferentialRelationByPacketId(long packetId) throws Exception;

    List<PreferentialRelationEntity> getPreferentialRelationByTargetIdAndType(String targetId, int type) throws Exception;

    void updatePreferentialRelationStatusByPacketId(long packetId, int status) throws Exception;
}
