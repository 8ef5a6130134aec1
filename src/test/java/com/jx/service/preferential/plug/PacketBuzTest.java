/*
 * Exercises PreferentialPacketBuz against the data that Fixture puts behind RS. The tests cover
 * four areas: building one packet view with its relations and display names, caching that view
 * under PACKET_CACHE_KEY plus the id, listing packets of one use way in a fixed order, and paging
 * a view list. They also check that views built together stay distinct, and that the catalogue
 * maps kept in CacheUtils expire and reload. All tests share the object from getInstance and the
 * cache service. The last test writes the static CacheUtils fields directly, so the ages and maps
 * it leaves behind are visible to later code.
 */
package com.jx.service.preferential.plug;

import static com.jx.service.preferential.plug.Fixture.RS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.buz.PreferentialPacketBuz;
import com.jx.service.preferential.plug.utils.CacheUtils;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.vo.PacketVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PacketBuzTest {
    /**
     * Taken from getInstance rather than built, so the caches these tests fill and clear are
     * whatever that accessor's object holds.
     */
    private final PreferentialPacketBuz buz = PreferentialPacketBuz.getInstance();

    /**
     * Joins ids in list order, so a single string comparison checks both membership and order; an
     * empty list gives "", while a null list would throw, which is why null pages are asserted
     * directly.
     */
    private static String ids(List<PacketVO> list) {
        return list.stream().map(p -> p.getId() + "").collect(Collectors.joining(","));
    }

    @Test
    void packetViewHoldsItsRelationsAndNames() throws Exception {
        // Extra Fixture arguments come as key, value pairs; here the packet is tied to providers 1
        // and 2.
        long packetId = Fixture.approved("packet-view", "suitProvider", "1,2");
        PacketVO vo = buz.getPacketVO(packetId);
        // The packet is expected to carry three units, listed by id in ascending order.
        assertEquals("[1, 2, 3]", vo.getSuitUnit().stream().map(u -> u.getId()).collect(Collectors.toList()).toString());
        assertEquals("[P1001, P1002]", vo.getSuitProduct().toString());
        assertEquals("[1, 3]", vo.getSuitArea().toString());
        assertEquals("[1, 2]", vo.getSuitProvider().toString());
        assertEquals("公司注册,商标注册", vo.getSuitProductName());
        // Each area name matches the last segment of that area's joinname, as area 3's "中国,广东,深圳"
        // shows "深圳".
        assertEquals("北京,深圳", vo.getSuitAreaName());
        assertEquals("华信服务,顺心财税", vo.getSuitProviderName());
        // With no effect or invalid arguments, both names are expected as fixed descriptive text
        // rather than dates.
        assertEquals("用户领取日", vo.getEffectName());
        assertEquals("领取日起顺延30天", vo.getInvalidName());
        assertEquals(packetId, vo.getEntity().getId());
        // An unknown id yields null rather than an exception.
        assertNull(buz.getPacketVO(999999));
    }

    @Test
    void packetViewIsCachedUntilRemoved() throws Exception {
        long packetId = Fixture.approved("packet-cache");
        // Built the same way the buz keys a packet view, so reading this key shows whether the
        // view is stored.
        String key = PreferentialConstants.PACKET_CACHE_KEY + packetId;
        // This first call fills the cache for the packet.
        assertEquals(3, buz.getPacketVOCache(packetId).getSuitUnit().size());
        // No job renames a packet.
        PreferentialPacketEntity entity = RS.getPreferentialPacketService().getPreferentialPacket(packetId);
        entity.setName("packet-renamed");
        // The rename goes straight to the packet service and bypasses the buz, so only a cache
        // miss could show the new name.
        RS.getPreferentialPacketService().updatePreferentialPacket(entity);
        // The old name proves the view came from the cache.
        assertEquals("packet-cache", buz.getPacketVOCache(packetId).getName());
        // The entity overload also serves the cached view and ignores the renamed entity it is
        // handed.
        assertEquals("packet-cache", buz.getPacketVOCache(entity).getName());
        buz.removePacketCache(packetId);
        // Removing by id deletes the stored view outright.
        assertNull(RS.getPreferentialCacheService().get(key));
        // After removal, a view built from the passed entity shows the new name.
        assertEquals("packet-renamed", buz.getPacketVOCache(entity).getName());
        assertEquals(3, buz.getPacketVOCache(packetId).getSuitUnit().size());
        // The no-argument removal must also clear a key that the calls just above may have
        // refilled.
        buz.removePacketCache();
        assertNull(RS.getPreferentialCacheService().get(key));
        long user = Fixture.newUser();
        // The per-user fetch count starts at 0 for a fresh user.
        assertEquals(0, buz.getPacketVOCacheWithUser(packetId, user).getUserFetch());
        assertEquals(1, PreferentialFetchBuz.getInstance().fetchPacket(user, packetId));
        // The fetch shows up even though the view is cached, so the user's count is not frozen in
        // the stored view.
        assertEquals(1, buz.getPacketVOCacheWithUser(packetId, user).getUserFetch());
    }

    @Test
    void packetsByUsewayAreGroupedNormalFetchedOutInvalid() throws Exception {
        long older = Fixture.approved("useway-older", "useway", "5");
        // A packageCount of 1 lets one fetch use the packet up, which the next line does.
        long fetchedOut = Fixture.approved("useway-out", "useway", "5", "packageCount", "1");
        assertEquals(1, PreferentialFetchBuz.getInstance().fetchPacket(Fixture.newUser(), fetchedOut));
        // A fixed invalid mode with yesterday's date makes this packet expired.
        long expired = Fixture.approved("useway-expired", "useway", "5", "invalidMode", "0", "invalidTime0",
            Fixture.YESTERDAY);
        long newer = Fixture.approved("useway-newer", "useway", "5");
        // A submitted but unapproved packet must not be listed.
        Fixture.submit("useway-unapproved", "useway", "5");
        // A packet whose area list cannot be read must not be listed either.
        Fixture.approved("useway-unreadable-area", "useway", "5", "suitArea", "x");
        List<PacketVO> list = buz.getPacketByUseway(5);
        // Open packets come first, the later-created one ahead of the earlier. They are followed
        // by the fetched-out packet and then the expired one.
        assertEquals(newer + "," + older + "," + fetchedOut + "," + expired, ids(list));
        // Both open packets carry status 1, and the fetched-out and expired packets carry -1.
        assertEquals("1,1,-1,-1", list.stream().map(p -> p.getStatus() + "").collect(Collectors.joining(",")));
        // A use way with no packets gives null, not an empty list.
        assertNull(buz.getPacketByUseway(6));
    }

    @Test
    void packetViewsBuiltAtOnceKeepTheirOwnDates() throws Exception {
        // Both packets use fixed effect and invalid dates, so each view's names should be exactly
        // its own two dates.
        long[] ids = {Fixture.approved("packet-dates-a", "effectMode", "0", "effectTimeTmp", "2026-01-05", "invalidMode",
            "0", "invalidTime0", "2099-11-28"), Fixture.approved("packet-dates-b", "effectMode", "0", "effectTimeTmp",
            "2031-12-31", "invalidMode", "0", "invalidTime0", "2088-07-14")};
        String[] dates = {"2026-01-05 2099-11-28", "2031-12-31 2088-07-14"};
        AtomicInteger turn = new AtomicInteger();
        // The lambda answers false when a view is missing or shows dates other than its packet's,
        // and the value returned must be 0.
        assertEquals(0, Fixture.wrongAnswersAtOnce(() -> {
            // The shared counter alternates between the two packets on each call. AtomicInteger
            // keeps the turns distinct if calls overlap.
            int i = turn.incrementAndGet() % 2;
            PacketVO vo = buz.getPacketVO(ids[i]);
            return vo != null && dates[i].equals(vo.getEffectName() + " " + vo.getInvalidName());
        }));
    }

    @Test
    void pagesAreCutFromTheList() {
        List<PacketVO> list = new ArrayList<>();
        for (int id = 1; id <= 5; id++) {
            PacketVO vo = new PacketVO();
            vo.setId(id);
            list.add(vo);
        }
        // Sorting puts larger ids first, so the pages below read from 5,4,3,2,1.
        assertEquals("5,4,3,2,1", ids(buz.sortPacketVOList(list)));
        // The results fit pages counted from 1 with offset (page-1)*size; page 0 still gives the
        // first two items.
        assertEquals("5,4", ids(buz.getPagePacketVOList(list, 0, 2)));
        // Page 3 of size 2 starts at offset 4, where only id 1 remains.
        assertEquals("1", ids(buz.getPagePacketVOList(list, 3, 2)));
        // Page 2 of size 5 starts exactly at the end (offset 5) and gives an empty list.
        assertEquals("", ids(buz.getPagePacketVOList(list, 2, 5)));
        // Page 4 of size 2 starts past the end (offset 6) and gives null instead.
        assertNull(buz.getPagePacketVOList(list, 4, 2));
    }

    @Test
    void catalogueMapsLoadAndExpireAfterAnHour() {
        // Clearing the static map forces the next buz call to load the products afresh.
        CacheUtils.PRODUCT_MAP_CACHE = null;
        // Products are keyed by product code.
        assertEquals("[P1001, P1002, P1003]", buz.getProductMapCache().keySet().stream().sorted()
            .collect(Collectors.toList()).toString());
        // Areas are keyed by area id.
        assertEquals("中国,广东,深圳", buz.getAreaMapCache().get(3).getJoinname());
        assertEquals(2, buz.getProviderMapCache().size());
        assertNotNull(CacheUtils.getProdcutMapCache());
        // Ageing the load time by one step more than UPDATE_TIMES_DIFFER makes the raw getter
        // treat the map as expired and return null.
        CacheUtils.PRODUCT_MAP_CACHE_TIME -= CacheUtils.UPDATE_TIMES_DIFFER + 1;
        assertNull(CacheUtils.getProdcutMapCache());
        CacheUtils.AREA_MAP_CACHE_TIME -= CacheUtils.UPDATE_TIMES_DIFFER + 1;
        assertNull(CacheUtils.getAreaMap());
        CacheUtils.PROVIDER_MAP_CACHE_TIME -= CacheUtils.UPDATE_TIMES_DIFFER + 1;
        assertNull(CacheUtils.getProviderMapCache());
        // Unlike the raw CacheUtils getters, the buz getter reloads an expired map, and the next
        // line checks that the map is stored again.
        assertEquals(3, buz.getProductMapCache().size());
        assertNotNull(CacheUtils.getProdcutMapCache());
    }
}
