/*
 * Checks that RSBLL is the object PreferentialServiceBuz.getService hands out, and that each of
 * its accessors reaches a service answering with Fixture's data. It also checks that unknown ids
 * give null or empty results rather than throwing.
 */
package com.jx.service.preferential.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jx.service.preferential.plug.buz.PreferentialServiceBuz;
import com.jx.service.preferential.plug.frame.RSBLL;

import org.junit.jupiter.api.Test;

class RSBLLTest {

    @Test
    void everyGetterReachesAWorkingService() throws Exception {
        RSBLL rs = RSBLL.getInstance();
        assertSame(rs, PreferentialServiceBuz.getService());
        assertNotNull(rs.getPreferentialActivityService());
        assertNotNull(rs.getProductCateService());
        assertNotNull(rs.getPayOrderService());
        // Unit 3 is stored with quota 0.85.
        assertEquals(0.85, rs.getPreferentialUnitService().getPreferentialUnit(3).getQuota());
        assertNull(rs.getPreferentialAccountService().getPreferentialAccount(999999));
        assertNull(rs.getPreferentialPacketService().getPreferentialPacket(999999));
        assertNull(rs.getPreferentialApplyService().getPreferentialApply(999999));
        // An unknown packet has an empty relation list, not null.
        assertEquals(0, rs.getPreferentialRelationService().getPreferentialRelationByPacketId(999999).size());
        rs.getPreferentialCacheService().set("rsbll-test", "v");
        assertEquals("v", rs.getPreferentialCacheService().get("rsbll-test"));
        // Deleting the test key keeps it from leaking into other tests that share the cache.
        rs.getPreferentialCacheService().delete("rsbll-test");
        assertEquals("P1003", rs.getProductService().getProductEntityById(3).getProduct_code());
        assertEquals(2, rs.getSellProductService().getSellProductEntityById(12).getArea_id());
        // The condition strings are passed as given, with page 1 and size 10; two active providers
        // match the provider map size PacketBuzTest expects.
        assertEquals(2, rs.getProviderService().getListByCondition("provider_state = 1", 1, 10, "").size());
        assertEquals(9001, rs.getOrderService().getOrderListBycondition("orderid = 5001", 1, 1, "").get(0).getPayid());
        // The area's joinname is its comma-joined path, ending in the area's own name.
        assertEquals("中国,北京", rs.getAreaService().getAeasEntity("areaid = 1", 1, 1, "").get(0).getJoinname());
    }
}
