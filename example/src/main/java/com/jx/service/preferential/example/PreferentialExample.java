/*
 * Runs the coupon workflow end to end against the plug's business singletons and prints each
 * result: a packet application is submitted from a form map and approved, one user fetches the
 * packet, and that user's holdings are then matched to a product, priced, locked to an order and
 * listed by status. Each step depends on the one before it, since only an approved packet can be
 * fetched and only fetched coupons can be matched, priced or locked.
 */
package com.jx.service.preferential.example;

import com.jx.service.preferential.plug.buz.PreferentialAccountBuz;
import com.jx.service.preferential.plug.buz.PreferentialApplyBuz;
import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.buz.PreferentialMatchBuz;
import com.jx.service.preferential.plug.vo.AccountVO;
import com.jx.service.preferential.plug.vo.PacketVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays a web application: submits and approves a packet application, lets a user fetch the packet,
 * then matches, prices, locks and lists that user's coupons.
 */
public class PreferentialExample {

    public static void main(String[] args) {
        // The form as the application page sends it: units 1 满100减20, 2 抵10 and 3 8.5折 of the
        // catalogue, products P1001 and P1002, areas 北京 (1) and 上海 (2), provider 1.
        Map<String, String[]> form = new HashMap<>();
        // Each pair is a field name and its value. The suitProduct entries are separated by commas
        // and split by "|", and the tests show the last part, the product code, becoming the
        // packet's product relation.
        String[][] fields = {{"packetName", "新客红包"}, {"setMax", "60"}, {"useway", "0"}, {"effectMode", "1"},
                {"invalidMode", "31"}, {"useType", "0"}, {"fetchType", "0"}, {"packageCount", "100"},
                {"department", "7"}, {"departmentName", "市场部"}, {"comments", "新客活动"}, {"activity", "3"},
                {"activityName", "开业季"}, {"perferentialSet", "1,2,3"}, {"suitProduct", "10|1|P1001,10|2|P1002"},
                {"suitArea", "1,2"}, {"suitProvider", "1"}};
        for (String[] field : fields) {
            // Every value is wrapped in a one-element array, which is the shape of a servlet
            // request parameter map.
            form.put(field[0], new String[] {field[1]});
        }
        System.out.println("submit application: " + PreferentialApplyBuz.getInstance().submitPreferentialApply(501, "王敏", form));
        System.out.println("approve application 1: " + PreferentialApplyBuz.getInstance().examineApply(1, 1));

        long user = 1001;
        System.out.println("user " + user + " fetches packet 1: " + PreferentialFetchBuz.getInstance().fetchPacket(user, 1));

        System.out.println("held packets for P1001 in 北京 at 150.0:");
        List<PacketVO> packets = PreferentialMatchBuz.getInstance().matchPacketFromUserid(user, "P1001", "1", 150, 5);
        for (PacketVO packet : packets) {
            System.out.println("  " + packet.getName() + " saves " + packet.getQuota() + ", valid "
                    + packet.getEffectName() + " to " + packet.getInvalidName());
        }

        PreferentialAccountBuz accounts = PreferentialAccountBuz.getInstance();
        System.out.println("coupon 3 deducts at 150.0: " + accounts.getPreferentialAccountQuota(user, 3, 150));
        // Status 1 locks the coupon and records order 5001 on it. Once locked, it prices at 0
        // unless the extra flag argument is passed, and it moves from the status 0 list to the
        // status 1 list printed below.
        System.out.println("lock coupon 3 for order 5001: " + accounts.updatePreferentialAccountStatus(3, 5001, 1));

        for (int status = 0; status <= 1; status++) {
            System.out.println("coupons of status " + status + ":");
            for (AccountVO coupon : accounts.getUserCouponsByStatus(user, status, 1, 10, "id asc")) {
                System.out.println("  coupon " + coupon.getId() + " " + coupon.getQuotaName() + " for "
                        + coupon.getSuitProduct() + " in " + coupon.getSuitArea() + ", order " + coupon.getOrderId()
                        + ", " + coupon.getInvalidLastDate() + " days left");
            }
        }
    }
}
