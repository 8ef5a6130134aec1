/*
 * Checks that a submitted application stores its packet, apply row and relations, and that
 * incomplete forms are refused with a code for each missing part. It also checks that approval
 * updates every stored piece and the packet cache.
 */
package com.jx.service.preferential.plug;

import static com.jx.service.preferential.plug.Fixture.RS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.buz.PreferentialApplyBuz;
import com.jx.service.preferential.plug.buz.PreferentialPacketBuz;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ApplyBuzTest {
    private final PreferentialApplyBuz buz = PreferentialApplyBuz.getInstance();

    @Test
    void submitStoresPacketApplyAndRelations() throws Exception {
        // Overrides the defaults with a fixed expiry date and a fetch window from 8:00 to 20:00.
        long packetId = Fixture.submit("apply-submit", "invalidMode", "0", "invalidTime0", "2099-01-02",
            "fetchType", "1", "fetchStart", "8:00", "fetchEnd", "20:00");
        // The packet keeps status 0 until it is approved.
        assertEquals(0, RS.getPreferentialPacketService().getPreferentialPacket(packetId).getStatus());
        // The fetch rule start reads back as the hour 8 from 8:00.
        assertEquals(8, PreferentialPacketBuz.getInstance().getPacketVO(packetId).getFetchRule("start"));
        assertEquals("2099-01-02", PreferentialPacketBuz.getInstance().getPacketVO(packetId).getInvalidName());
        assertEquals(501, RS.getPreferentialApplyService().getPreferentialApply(Fixture.applyOf(packetId)).getUserId());
        List<PreferentialRelationEntity> relations = RS.getPreferentialRelationService()
            .getPreferentialRelationByPacketId(packetId);
        // Relations read as type:target. Type 0 holds units 1 to 3, type 1 the product code from
        // each suitProduct entry, type 2 areas 1 and 3, and type 3 provider 1, all taken from
        // Fixture's base form.
        assertEquals("0:1,0:2,0:3,1:P1001,1:P1002,2:1,2:3,3:1", relations.stream()
            .map(r -> r.getType() + ":" + r.getTargetId()).collect(Collectors.joining(",")));
    }

    @Test
    void submitRefusesIncompleteForms() {
        // A null value drops the field. A missing count or department gives -101, and -102 to -105
        // cover the unit set, products, areas and provider in turn.
        assertEquals(-101, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-count", "packageCount", null)));
        assertEquals(-101, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-dept", "department", null)));
        assertEquals(-102, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-set", "perferentialSet", null)));
        assertEquals(-103, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-product", "suitProduct", null)));
        assertEquals(-104, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-area", "suitArea", null)));
        assertEquals(-105, buz.submitPreferentialApply(501, "王敏", Fixture.form("no-provider", "suitProvider", null)));
    }

    @Test
    void examineApprovesApplyPacketAndRelationsAndClearsTheCache() throws Exception {
        long packetId = Fixture.submit("apply-examine");
        long applyId = Fixture.applyOf(packetId);
        // Reading the cache before approval stores status 0, so reading 1 afterwards shows that
        // approval clears that cached packet.
        assertEquals(0, PreferentialPacketBuz.getInstance().getPacketVOCache(packetId).getStatus());
        assertEquals(1, buz.examineApply(applyId, 1));
        assertEquals(1, RS.getPreferentialApplyService().getPreferentialApply(applyId).getStatus());
        assertEquals(1, PreferentialPacketBuz.getInstance().getPacketVOCache(packetId).getStatus());
        for (PreferentialRelationEntity relation : RS.getPreferentialRelationService()
                .getPreferentialRelationByPacketId(packetId)) {
            assertEquals(1, relation.getStatus());
        }
        // Approving twice returns 2, and an unknown apply id gives -101.
        assertEquals(2, buz.examineApply(applyId, 1));
        assertEquals(-101, buz.examineApply(999999, 1));
    }
}
