/*
 * Checks PacketVO's own rules without any service calls. These are area and product matching, the
 * fetch-hour window and the JSON rule fields, the invalid-date test, and the unit name text.
 */
package com.jx.service.preferential.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.vo.PacketVO;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PacketVOTest {

    @Test
    void areaAndProductMatchTheirLists() {
        PacketVO vo = new PacketVO();
        vo.setSuitArea(Arrays.asList("1", "3"));
        vo.setSuitProduct(Arrays.asList("P1001"));
        assertTrue(vo.matchArea("3"));
        assertFalse(vo.matchArea("2"));
        // An empty area code matches nothing.
        assertFalse(vo.matchArea(""));
        assertTrue(vo.matchProductCode("P1001"));
        assertFalse(vo.matchProductCode("P1002"));
        // Adding ALL_PRODUCT_KEY to the list lets any other code match.
        vo.setSuitProduct(Arrays.asList("P1001", PreferentialConstants.ALL_PRODUCT_KEY));
        assertTrue(vo.matchProductCode("P1002"));
        // A blank code still fails, even when the list holds the wildcard.
        assertFalse(vo.matchProductCode(" "));
    }

    @Test
    void fetchWindowAndRulesAreReadFromTheirJson() {
        PacketVO vo = new PacketVO();
        // A new view with the default fetch type always allows fetching.
        assertTrue(vo.allowFetch());
        // The current local hour, used to build a window that includes now.
        int hour = new Date().getHours();
        vo.setFetchType(1);
        vo.setFetchRule("{\"start\":" + hour + ",\"end\":" + hour + "}");
        // A window whose start and end are both the current hour allows fetching, so the end hour
        // counts as inside.
        assertTrue(vo.allowFetch());
        assertEquals(hour, vo.getFetchRule("end"));
        // The start is one hour past now, so fetching is refused; at hour 23 this becomes start
        // 24, end 24 and is still refused.
        vo.setFetchRule("{\"start\":" + (hour + 1) + ",\"end\":24}");
        assertFalse(vo.allowFetch());
        // A key missing from the rule JSON reads as 0.
        assertEquals(0, vo.getFetchRule("missing"));
        vo.setUseRule("{\"start\":9}");
        assertEquals(9, vo.getUseRule("start"));
        assertEquals(0, vo.getUseRule("end"));
    }

    @Test
    void onlyAFixedPastDeadlineIsInvalid() {
        PacketVO vo = new PacketVO();
        vo.setInvalidDate(new Date(System.currentTimeMillis() - 1000));
        // The default invalid type with a deadline a second ago counts as invalid.
        assertTrue(vo.isInvaild());
        vo.setInvalidType(2);
        // Type 2 ignores the past deadline.
        assertFalse(vo.isInvaild());
        vo.setInvalidType(0);
        vo.setInvalidDate(new Date(System.currentTimeMillis() + 60000));
        // Type 0 with a deadline a minute ahead is not invalid.
        assertFalse(vo.isInvaild());
    }

    @Test
    void unitNameComesFromTheUnits() {
        PacketVO vo = new PacketVO();
        // No units give an empty name.
        assertEquals("", vo.getUnitName());
        vo.setSuitUnit(List.of(PreferentialUtilsTest.unit(0, 20, 100)));
        // A single unit's name is that unit's short name.
        assertEquals("满100.0减20.0", vo.getUnitName());
        vo.setQuota(50);
        vo.setSuitUnit(List.of(PreferentialUtilsTest.unit(0, 20, 100), PreferentialUtilsTest.unit(1, 30, 0)));
        // With two units the name stops listing units and shows the packet quota, 50.0, after a
        // fixed prefix.
        assertEquals("红包套餐-折扣总金额50.0", vo.getUnitName());
    }
}
