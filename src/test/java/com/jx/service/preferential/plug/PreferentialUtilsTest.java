/*
 * Tests PreferentialUtils helpers. These compute a rule JSON from a time window, a unit's real
 * quota and short name, sort and cut lists, and parse a sell-coupons string into a map. The shared
 * unit helper fills realQuota against an amount of 200, and the sort tests rely on those values.
 */
package com.jx.service.preferential.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jx.service.preferential.plug.utils.PreferentialUtils;
import com.jx.service.preferential.plug.utils.PreferentialUtils.UnitType;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PreferentialUtilsTest {

    /**
     * Shared with PacketVOTest, and realQuota is computed for an amount of 200. A type 2 unit with
     * quota 0.5 and limit 60 gets min(200*(1-0.5), 60) = 60.
     */
    static UnitVO unit(int type, double quota, double limit) {
        UnitVO unit = new UnitVO();
        unit.setType(type);
        unit.setQuota(quota);
        unit.setLimit(limit);
        unit.setRealQuota(unit.getRealQuota(200));
        return unit;
    }

    @Test
    void ruleIsTheWholeHoursOfAWindow() {
        // Spaces are stripped because the JSON text may contain them.
        assertEquals("{\"start\":8,\"end\":18}", PreferentialUtils.getRule("8:00", "18:00").replace(" ", ""));
        // A blank start reads as 0 and a null end as 24.
        assertEquals("{\"start\":0,\"end\":24}", PreferentialUtils.getRule("", null).replace(" ", ""));
        // A start that is not on a whole hour gives null.
        assertNull(PreferentialUtils.getRule("8:30", "18:00"));
    }

    @Test
    void realQuotaAndNamesFollowTheUnitType() {
        // For type 2 the result is amount*(1-quota), capped by the limit: 200*0.14 = 28, below
        // 100.
        assertEquals(28.0, PreferentialUtils.getRealQuota(2, 0.86, 100, 200));
        // The same 28 is capped at the limit 20.
        assertEquals(20, PreferentialUtils.getRealQuota(2, 0.86, 20, 200));
        // 99.99*0.15 = 14.9985 becomes 14.99, cut down rather than rounded up.
        assertEquals(14.99, PreferentialUtils.getRealQuota(2, 0.85, 100, 99.99));
        // 100*0.1 yields exactly 10.
        assertEquals(10, PreferentialUtils.getRealQuota(2, 0.9, 100, 100));
        // Type 0 returns the quota itself, regardless of limit and amount.
        assertEquals(50, PreferentialUtils.getRealQuota(0, 50, 300, 20));
        assertEquals("满300.0减50.0", PreferentialUtils.getUnitShortNameFromEntiy(unit(0, 50, 300)));
        assertEquals("抵10.0", PreferentialUtils.getUnitShortNameFromEntiy(unit(1, 10, 0)));
        // The type 2 name shows quota*10, so 0.86 becomes 8.6, followed by the limit as the cap.
        assertEquals("8.6折-最高125.0", PreferentialUtils.getUnitShortNameFromEntiy(unit(2, 0.86, 125)));
        // Type 5 has no name and gives "".
        assertEquals("", PreferentialUtils.getUnitShortNameFromEntiy(unit(5, 1, 1)));
        assertEquals(UnitType.CUT, UnitType.getPreferentialMode(1));
        // Type 3 maps to no mode.
        assertNull(UnitType.getPreferentialMode(3));
    }

    @Test
    void listsAreSortedLargestFirstReversedAndCut() {
        List<UnitVO> units = new ArrayList<>(Arrays.asList(unit(1, 10, 0), unit(2, 0.5, 60), unit(0, 20, 100)));
        // Sorting by quota compares raw quotas across types, largest first: 20, 10, 0.5.
        assertEquals("20.0,10.0,0.5", PreferentialUtils.sortUnitVOByQuota(units).stream()
            .map(u -> u.getQuota() + "").collect(Collectors.joining(",")));
        // By real quota at 200 the order becomes 60, 20, 10, since the type 2 unit earns min(100,
        // 60) = 60.
        assertEquals("60.0,20.0,10.0", PreferentialUtils.sortUnitVOByRealQuota(units).stream()
            .map(u -> u.getRealQuota() + "").collect(Collectors.joining(",")));
        List<PacketVO> packets = new ArrayList<>();
        for (double quota : new double[] {5, 50, 20}) {
            PacketVO vo = new PacketVO();
            vo.setQuota(quota);
            packets.add(vo);
        }
        assertEquals("50.0,20.0,5.0", PreferentialUtils.sortPacketVOByQuota(packets).stream()
            .map(p -> p.getQuota() + "").collect(Collectors.joining(",")));
        // An empty list gives null rather than an empty list.
        assertNull(PreferentialUtils.sortPacketVOByQuota(new ArrayList<>()));
        List<Integer> numbers = Arrays.asList(1, 2, 3);
        assertEquals(Arrays.asList(3, 2, 1), PreferentialUtils.reverseList(numbers));
        // Reversing returns a new order and leaves the input list as it was.
        assertEquals(Arrays.asList(1, 2, 3), numbers);
        assertEquals(Arrays.asList(1, 2), PreferentialUtils.subList(numbers, 2));
        // A length past the size returns the whole list.
        assertEquals(numbers, PreferentialUtils.subList(numbers, 10));
        assertEquals(0, PreferentialUtils.subList(numbers, 0).size());
    }

    @Test
    void sellCouponsMapKeepsWellFormedPairs() {
        // Entries are split on commas and each must be id_count. The empty entry, the three-part
        // entry and "bad" are dropped. The repeated id 12 keeps its later count, 4.
        Map<Long, Long> map = PreferentialUtils.getSellCouponsMap("12_3,,45_6,7_8_9,bad,12_4");
        assertEquals(Map.of(12L, 4L, 45L, 6L), map);
        // A blank input gives null.
        assertNull(PreferentialUtils.getSellCouponsMap(" "));
    }
}
