/*
 * Checks matching through the match singleton for coupons a user holds, packets a user could still
 * fetch, coupons against several sell products, and the packets with the largest setMax. Each test
 * makes its own user and a uniquely named packet. fetch asserts that the fetch succeeds and hands
 * back the packet id, so calls can be chained.
 */
package com.jx.service.preferential.plug;

import static com.jx.service.preferential.plug.Fixture.RS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.buz.PreferentialMatchBuz;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MatchBuzTest {
    private final PreferentialMatchBuz buz = PreferentialMatchBuz.getInstance();

    private static long fetch(long user, long packetId) {
        assertEquals(1, PreferentialFetchBuz.getInstance().fetchPacket(user, packetId));
        return packetId;
    }

    @Test
    void heldPacketsMatchProductAndAreaLargestFirst() throws Exception {
        long user = Fixture.newUser();
        fetch(user, Fixture.approved("match-held"));
        // At 150 the held coupons save 22.5 (150 × 0.15, under the 30 cap), 20 and 10. With 2 as
        // the last argument, the test expects the two largest, biggest first.
        List<PacketVO> held = buz.matchPacketFromUserid(user, "P1002", "3", 150, 2);
        assertEquals("22.5,20.0", held.stream().map(p -> p.getQuota() + "").collect(Collectors.joining(",")));
        // Held packets are flagged with userFetch 1. Area 2 and product P1003 are not on the
        // packet, so both give null.
        assertEquals(1, held.get(0).getUserFetch());
        assertNull(buz.matchPacketFromUserid(user, "P1002", "2", 150, 2));
        assertNull(buz.matchPacketFromUserid(user, "P1003", "3", 150, 2));
    }

    @Test
    void heldCouponsAreMatchedByTheirOwnUnitAndDate() throws Exception {
        long user = Fixture.newUser();
        fetch(user, Fixture.approved("match-changed"));
        List<PreferentialAccountEntity> accounts = RS.getPreferentialAccountService()
            .getPageOfAccountEntity("user_id = " + user, 1, 3, "id asc");
        // No job moves a coupon to a unit that its packet does not hold, or makes an expired coupon.
        accounts.get(1).setUnitId(4);
        // The test expects the expired coupon to drop out, and both the product match and the
        // sell-product match to answer 20.0 then 10.0.
        accounts.get(2).setInvalidDate(new Date(System.currentTimeMillis() - 1000));
        RS.getPreferentialAccountService().updatePreferentialAccount(accounts.get(1));
        RS.getPreferentialAccountService().updatePreferentialAccount(accounts.get(2));
        assertEquals("20.0,10.0", buz.matchPacketFromUserid(user, "P1001", "1", 150, 5).stream()
            .map(p -> p.getQuota() + "").collect(Collectors.joining(",")));
        assertEquals("20.0,10.0", buz.matchPacketFromAccount(user, 11, null).stream()
            .map(u -> u.getRealQuota() + "").collect(Collectors.joining(",")));
    }

    @Test
    void heldPacketsMatchedAtOnceKeepTheirOwnDates() throws Exception {
        long user = Fixture.newUser();
        fetch(user, Fixture.approved("match-dates-a", "perferentialSet", "1", "effectMode", "0", "effectTimeTmp",
            "2026-01-05", "invalidMode", "0", "invalidTime0", "2099-11-28"));
        fetch(user, Fixture.approved("match-dates-b", "perferentialSet", "2", "effectMode", "0", "effectTimeTmp",
            "2031-12-31", "invalidMode", "0", "invalidTime0", "2088-07-14"));
        // Two packets with different effect and expiry dates are matched together 1600 times
        // across four threads. Sorting removes the order of results, so any answer that mixes one
        // packet's dates into the other counts as wrong.
        assertEquals(0, Fixture.wrongAnswersAtOnce(() -> "2026-01-05 2099-11-28,2031-12-31 2088-07-14".equals(
            buz.matchPacketFromUserid(user, "P1001", "1", 150, 5).stream().map(p -> p.getEffectName() + " "
                + p.getInvalidName()).sorted().collect(Collectors.joining(",")))));
    }

    @Test
    void fetchablePacketsGiveOneEntryPerFittingUnit() throws Exception {
        // Only these packets are for P1003; the first has no unit to give.
        Fixture.approved("match-no-unit", "perferentialSet", "99", "suitProduct", "10|3|P1003");
        // With unit set 4,1,3 at 200, the 8.5折 unit gives 200 × 0.15 = 30, exactly its cap, and
        // comes first, with 满100减20 second. Unit 4 adds an entry only at 400.
        long packetId = Fixture.approved("match-fetchable", "perferentialSet", "4,1,3", "suitProduct", "10|3|P1003");
        long user = Fixture.newUser();
        List<PacketVO> found = buz.matchPacket(user, "P1003", "1", 200, 10).stream()
            .filter(p -> p.getId() == packetId).collect(Collectors.toList());
        assertEquals(2, found.size());
        assertEquals("8.5折-最高30.0", found.get(0).getUnitShortName());
        assertEquals(30, found.get(0).getQuota());
        assertEquals("满100.0减20.0", found.get(1).getUnitShortName());
        // Each entry carries just the one unit it stands for.
        assertEquals(1, found.get(1).getSuitUnit().size());
        assertEquals(3, buz.matchPacket(user, "P1003", "1", 400, 10).stream().filter(p -> p.getId() == packetId).count());
        // Area 2 matches nothing. Once the user holds the packet it is no longer offered to them,
        // though user 0 still sees both entries, and an empty product and area give null.
        assertNull(buz.matchPacket(user, "P1003", "2", 400, 10));
        fetch(user, packetId);
        assertNull(buz.matchPacket(user, "P1003", "1", 200, 10));
        assertEquals(2, buz.matchPacket(0, "P1003", "1", 200, 10).stream().filter(p -> p.getId() == packetId).count());
        assertNull(buz.matchPacket(user, "", "", 200, 10));
    }

    @Test
    void couponsMatchSellProductsByRealQuota() throws Exception {
        long user = Fixture.newUser();
        fetch(user, Fixture.approved("match-sell", "perferentialSet", "1,3", "suitArea", "1,2"));
        // Sell product 11 gets both units sorted by deduction, 30.0 then 20.0. Product 12 gets
        // only the discount unit with 12.0, and it has the same unit id as 11's first entry.
        JSONObject json = buz.matchPacketFromAccount(user, List.of(11L, 12L));
        List<UnitVO> sell11 = JSON.parseArray(json.getString("11"), UnitVO.class);
        assertEquals("30.0,20.0", sell11.stream().map(u -> u.getRealQuota() + "").collect(Collectors.joining(",")));
        List<UnitVO> sell12 = JSON.parseArray(json.getString("12"), UnitVO.class);
        assertEquals(1, sell12.size());
        assertEquals(12, sell12.get(0).getRealQuota());
        assertEquals(sell11.get(0).getId(), sell12.get(0).getId());
        // The single-product form returns the same two units as a list.
        assertEquals(2, buz.matchPacketFromAccount(user, 11, null).size());
    }

    @Test
    void biggestPacketsComeFirstAndFlagTheUsersOwn() throws Exception {
        long user = Fixture.newUser();
        // A setMax of 100000 makes this packet the largest, so a count of 1 returns it alone. It
        // is flagged as held for its user and not for a fresh one.
        long big = fetch(user, Fixture.approved("match-biggest", "setMax", "100000"));
        List<PacketVO> biggest = buz.matchBiggestQuotaPacket(user, 1);
        assertEquals(1, biggest.size());
        assertEquals(big, biggest.get(0).getId());
        assertEquals(1, biggest.get(0).getUserFetch());
        assertEquals(0, buz.matchBiggestQuotaPacket(Fixture.newUser(), 1).get(0).getUserFetch());
    }
}
