package com.jx.stubs;

import com.jx.service.preferential.contract.IPreferentialAccountService;
import com.jx.service.preferential.contract.IPreferentialActivityService;
import com.jx.service.preferential.contract.IPreferentialApplyService;
import com.jx.service.preferential.contract.IPreferentialCacheService;
import com.jx.service.preferential.contract.IPreferentialPacketService;
import com.jx.service.preferential.contract.IPreferentialRelationService;
import com.jx.service.preferential.contract.IPreferentialUnitService;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.entity.PreferentialUnitEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote preferential service group: accounts, packets, applications, relations and
 * units in the H2 database, and the cache in memory.
 */
public class PreferentialServer implements IPreferentialAccountService, IPreferentialActivityService,
        IPreferentialApplyService, IPreferentialCacheService, IPreferentialPacketService,
        IPreferentialRelationService, IPreferentialUnitService {
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    @Override
    public PreferentialAccountEntity getPreferentialAccount(long id) throws Exception {
        return Db.first(PreferentialAccountEntity.class, "select * from preferential_account where id = ?", id);
    }

    @Override
    public long insertPreferentialAccount(PreferentialAccountEntity entity) throws Exception {
        return Db.insert("preferential_account", entity);
    }

    @Override
    public void updatePreferentialAccount(PreferentialAccountEntity entity) throws Exception {
        Db.update("preferential_account", entity);
    }

    @Override
    public long getCountOfPreferentialAccount(String conditions) throws Exception {
        return Db.count("preferential_account", conditions);
    }

    @Override
    public List<PreferentialAccountEntity> getPageOfAccountEntity(String conditions, int pageIndex, int pageSize,
                                                                  String orderBy) throws Exception {
        return Db.page(PreferentialAccountEntity.class, "preferential_account", conditions, pageIndex, pageSize, orderBy);
    }

    @Override
    public PreferentialPacketEntity getPreferentialPacket(long id) throws Exception {
        return Db.first(PreferentialPacketEntity.class, "select * from preferential_packet where id = ?", id);
    }

    @Override
    public long insertPreferentialPacket(PreferentialPacketEntity entity) throws Exception {
        return Db.insert("preferential_packet", entity);
    }

    @Override
    public void updatePreferentialPacket(PreferentialPacketEntity entity) throws Exception {
        Db.update("preferential_packet", entity);
    }

    @Override
    public List<PreferentialPacketEntity> getPageOfPacketEntity(String conditions, int pageIndex, int pageSize,
                                                                String orderBy) throws Exception {
        return Db.page(PreferentialPacketEntity.class, "preferential_packet", conditions, pageIndex, pageSize, orderBy);
    }

    @Override
    public PreferentialApplyEntity getPreferentialApply(long id) throws Exception {
        return Db.first(PreferentialApplyEntity.class, "select * from preferential_apply where id = ?", id);
    }

    @Override
    public long insertPreferentialApply(PreferentialApplyEntity entity) throws Exception {
        return Db.insert("preferential_apply", entity);
    }

    @Override
    public void updatePreferentialApply(PreferentialApplyEntity entity) throws Exception {
        Db.update("preferential_apply", entity);
    }

    @Override
    public long insertPreferentialRelation(PreferentialRelationEntity entity) throws Exception {
        return Db.insert("preferential_relation", entity);
    }

    @Override
    public List<PreferentialRelationEntity> getPreferentialRelationByPacketId(long packetId) throws Exception {
        return Db.query(PreferentialRelationEntity.class,
                "select * from preferential_relation where packet_id = ? order by id", packetId);
    }

    @Override
    public List<PreferentialRelationEntity> getPreferentialRelationByTargetIdAndType(String targetId, int type)
            throws Exception {
        return Db.query(PreferentialRelationEntity.class,
                "select * from preferential_relation where target_id = ? and type = ? order by id", targetId, type);
    }

    @Override
    public void updatePreferentialRelationStatusByPacketId(long packetId, int status) throws Exception {
        Db.execute("update preferential_relation set status = ? where packet_id = ?", status, packetId);
    }

    @Override
    public PreferentialUnitEntity getPreferentialUnit(long id) throws Exception {
        return Db.first(PreferentialUnitEntity.class, "select * from preferential_unit where id = ?", id);
    }

    @Override
    public Object get(String key) {
        return cache.get(key);
    }

    @Override
    public void set(String key, Object value) {
        cache.put(key, value);
    }

    @Override
    public void delete(String key) {
        cache.remove(key);
    }
}
