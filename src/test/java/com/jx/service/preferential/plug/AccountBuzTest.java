/*
 * Checks coupon-account pricing, status changes, unit lookup and listing through the account
 * singleton. Every test gets a fresh user holding one newly approved packet's three coupons, so
 * ids and counts do not collide between tests. Some tests write account rows directly to reach
 * states that no job produces.
 */
package com.jx.service.preferential.plug;

import static com.jx.service.preferential.plug.Fixture.RS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.plug.buz.PreferentialAccountBuz;
import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.vo.AccountVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class AccountBuzTest {
    private final PreferentialAccountBuz buz = PreferentialAccountBuz.getInstance();

    /** A new user holding the packet's coupons, in unit order: 满100减20, 抵10, 8.5折-最高30. */
    private static long[] fetched(String name) throws Exception {
        // Returns the user id at index 0 and the three coupon ids after it, listed by ascending
        // id, which follows unit order.
        long user = Fixture.newUser();
        assertEquals(1, PreferentialFetchBuz.getInstance().fetchPacket(user, Fixture.approved(name)));
        List<AccountVO> coupons = Fixture.coupons(user, 0);
        return new long[] {user, coupons.get(0).getId(), coupons.get(1).getId(), coupons.get(2).getId()};
    }

    @Test
    void quotaIsTheRealDeductionForTheOwnersUsableCoupon() throws Exception {
        long[] c = fetched("account-quota");
        // 满100减20 at 150 passes the threshold and deducts its face value of 20.
        assertEquals(20, buz.getPreferentialAccountQuota(c[0], c[1], 150));
        // 8.5折 takes 15 percent: 80 × 0.15 = 12, while at 400 the 60 it would take is capped at
        // 30.
        assertEquals(12, buz.getPreferentialAccountQuota(c[0], c[3], 80));
        assertEquals(30, buz.getPreferentialAccountQuota(c[0], c[3], 400));
        // A user who does not own the coupon gets 0.
        assertEquals(0, buz.getPreferentialAccountQuota(Fixture.newUser(), c[3], 80));
        assertEquals(1, buz.updatePreferentialAccountStatus(c[3], 5001, 1));
        // A locked coupon is no longer usable and prices at 0, while the extra flag argument
        // prices it anyway.
        assertEquals(0, buz.getPreferentialAccountQuota(c[0], c[3], 80));
        assertEquals(12, buz.getPreferentialAccountQuota(c[0], c[3], 80, 1));
        // No job makes an expired coupon.
        PreferentialAccountEntity account = RS.getPreferentialAccountService().getPreferentialAccount(c[2]);
        // Expired one second ago, so it prices at 0 unless the flag is passed, in which case it
        // yields its 10.
        account.setInvalidDate(new Date(System.currentTimeMillis() - 1000));
        RS.getPreferentialAccountService().updatePreferentialAccount(account);
        assertEquals(0, buz.getPreferentialAccountQuota(c[0], c[2], 80));
        assertEquals(10, buz.getPreferentialAccountQuota(c[0], c[2], 80, 1));
    }

    @Test
    void statusLocksUsesAndUnlocks() throws Exception {
        long[] c = fetched("account-status");
        assertEquals(1, buz.updatePreferentialAccountStatus(c[1], 5001, 1));
        assertEquals(5001, RS.getPreferentialAccountService().getPreferentialAccount(c[1]).getOrderId());
        // A coupon locked to 5001 refuses another order with -2. The flagged call succeeds, yet
        // order 5001 remains on the row.
        assertEquals(-2, buz.updatePreferentialAccountStatus(c[1], 5002, 1));
        assertEquals(1, buz.updatePreferentialAccountStatus(c[1], 0, 1, 1));
        assertEquals(5001, RS.getPreferentialAccountService().getPreferentialAccount(c[1]).getOrderId());
        // Unlocking returns both status and order to 0. Unlocking a coupon that is already
        // unlocked gives -3 unless flagged, and an unknown id gives -1.
        assertEquals(1, buz.updatePreferentialAccountStatus(c[1], 0, 0));
        PreferentialAccountEntity account = RS.getPreferentialAccountService().getPreferentialAccount(c[1]);
        assertEquals(0, account.getStatus());
        assertEquals(0, account.getOrderId());
        assertEquals(-3, buz.updatePreferentialAccountStatus(c[1], 0, 0));
        assertEquals(1, buz.updatePreferentialAccountStatus(c[1], 0, 0, 1));
        assertEquals(-1, buz.updatePreferentialAccountStatus(999999, 5001, 1));
    }

    @Test
    void accountUnitIsTheUnitOfTheCoupon() throws Exception {
        long[] c = fetched("account-unit");
        UnitVO unit = buz.getAccountUnitVO(c[3]);
        // The third coupon maps back to catalogue unit 3, and an unknown coupon id yields null.
        assertEquals(3, unit.getId());
        assertEquals("8.5折-最高30.0", unit.getTitleName());
        assertNull(buz.getAccountUnitVO(999999));
    }

    @Test
    void userCouponsAreCountedAndListedByStatus() throws Exception {
        long[] c = fetched("account-list");
        // Marking the 抵10 coupon used leaves two unused, so id desc lists the 8.5折 coupon first
        // and 满100减20 second.
        assertEquals(1, buz.updatePreferentialAccountStatus(c[2], 5001, 2));
        assertEquals(2, buz.getUserCouponsCountByStatus(c[0], 0));
        assertEquals(1, buz.getUserCouponsCountByStatus(c[0], 2));
        List<AccountVO> open = buz.getUserCouponsByStatus(c[0], 0, 1, 10, "id desc");
        assertEquals(c[3], open.get(0).getId());
        assertEquals("8.5折", open.get(0).getQuotaName());
        assertEquals("20.0元", open.get(1).getQuotaName());
        // Area ids 1 and 3 from the form come back as comma-joined names, and so do the two
        // products.
        assertEquals("北京,深圳", open.get(1).getSuitArea());
        assertEquals("公司注册,商标注册", open.get(1).getSuitProduct());
        assertEquals(30, open.get(1).getInvalidLastDate());
        // Page 2 with a page size of 1 holds exactly one of the two unused coupons.
        assertEquals(1, buz.getUserCouponsByStatus(c[0], 0, 2, 1, "id desc").size());
        AccountVO used = buz.getUserCouponsByStatus(c[0], 2, 1, 10, "id desc").get(0);
        assertEquals(9001, used.getPayid());
        assertEquals("10.0元", used.getQuotaName());
    }

    @Test
    void couponWhoseUnitLeftThePacketIsListedWithItsOwnQuota() throws Exception {
        long[] c = fetched("account-unit-left");
        // No job moves a coupon to a unit that its packet does not hold.
        PreferentialAccountEntity account = RS.getPreferentialAccountService().getPreferentialAccount(c[2]);
        // Unit 4 is not among the packet's units, yet the coupon stays listed and shows 10.0元, the
        // quota kept on its own row.
        account.setUnitId(4);
        RS.getPreferentialAccountService().updatePreferentialAccount(account);
        List<AccountVO> open = Fixture.coupons(c[0], 0);
        assertEquals(3, open.size());
        assertEquals("10.0元", open.get(1).getQuotaName());
    }
}
