/*
 * Checks fetching through the fetch singleton. A first fetch gives one coupon per unit and counts
 * once, a repeat is answered with 2, and each kind of unfetchable packet is refused with its own
 * negative code.
 */
package com.jx.service.preferential.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.buz.PreferentialPacketBuz;
import com.jx.service.preferential.plug.vo.AccountVO;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class FetchBuzTest {
    private final PreferentialFetchBuz buz = PreferentialFetchBuz.getInstance();

    @Test
    void fetchGivesOneCouponPerUnitOnce() throws Exception {
        long packetId = Fixture.approved("fetch-units", "invalidMode", "3");
        long user = Fixture.newUser();
        assertEquals(1, buz.fetchPacket(user, packetId));
        List<AccountVO> coupons = Fixture.coupons(user, 0);
        assertEquals(3, coupons.size());
        // invalidMode 3 sets the deadline to 23:59:59 two days after today, the same instant that
        // Timers.N_getDayDate(2) builds.
        Date deadline = Date.from(LocalDate.now().plusDays(2).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, coupons.get(i).getUnitId());
            assertEquals(packetId, coupons.get(i).getPacketId());
            assertEquals(deadline, coupons.get(i).getInvalidDate());
        }
        // The fetch count goes to 1 and stays 1 after the repeat fetch, read back through both the
        // cached and the uncached packet views.
        assertEquals(1, PreferentialPacketBuz.getInstance().getPacketVOCache(packetId).getFetchCount());
        assertEquals(2, buz.fetchPacket(user, packetId));
        assertEquals(1, PreferentialPacketBuz.getInstance().getPacketVO(packetId).getFetchCount());
    }

    @Test
    void fetchRefusesPacketsThatCannotBeFetched() throws Exception {
        long user = Fixture.newUser();
        assertEquals(-101, buz.fetchPacket(user, 999999));
        assertEquals(-102, buz.fetchPacket(user, Fixture.submit("fetch-unapproved")));
        assertEquals(-103, buz.fetchPacket(user, Fixture.approved("fetch-expired", "invalidMode", "0",
            "invalidTime0", Fixture.YESTERDAY)));
        long single = Fixture.approved("fetch-single", "packageCount", "1");
        assertEquals(1, buz.fetchPacket(Fixture.newUser(), single));
        assertEquals(-104, buz.fetchPacket(user, single));
        int hour = new Date().getHours();
        // A window starting at the next hour excludes the current one; at hour 23 the window 0:00
        // to 22:00 is used instead.
        String[] window = hour < 23 ? new String[] {hour + 1 + ":00", "23:00"} : new String[] {"0:00", "22:00"};
        assertEquals(-105, buz.fetchPacket(user, Fixture.approved("fetch-closed", "fetchType", "1",
            "fetchStart", window[0], "fetchEnd", window[1])));
        assertEquals(-106, buz.fetchPacket(user, Fixture.approved("fetch-no-unit", "perferentialSet", "99")));
        // Every fetch was refused, so the user holds nothing and the listing gives null rather
        // than an empty list.
        assertNull(Fixture.coupons(user, 0));
    }
}
