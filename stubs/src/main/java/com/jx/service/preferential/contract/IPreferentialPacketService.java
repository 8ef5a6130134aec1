package com.jx.service.preferential.contract;

import com.jx.service.preferential.entity.PreferentialPacketEntity;

import java.util.List;

/**
 * Stand-in contract of the preferential service's red packets.
 */
public interface IPreferentialPacketService {
    PreferentialPacketEntity getPreferentialPacket(long id) throws Exception;

    long insertPreferentialPacket(PreferentialPacketEntity entity) throws Exception;

    void updatePreferentialPacket(PreferentialPacketEntity entity) throws Exception;

    List<PreferentialPacketEntity> getPageOfPacketEntity(String conditions, int pageIndex, int pageSize, String orderBy)
            throws Exception;
}
