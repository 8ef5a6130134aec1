package com.jx.service.preferential.entity;

/**
 * Stand-in for the preferential service's relation of a packet to a unit (type 0), product (1), area (2) or provider (3), as the plug reads and writes it.
 */
public class PreferentialRelationEntity {
    private long id;
    private long packetId;
    private String targetId;
    private int type;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
