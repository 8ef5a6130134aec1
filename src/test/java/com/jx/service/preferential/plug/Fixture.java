/*
 * Builds test data the way the jobs receive it: a form map is submitted as an application, the
 * packet is located by its name, and it is then approved through its apply row. Tests chain these
 * helpers from form to submitted packet to approved packet, reading rows back through the shared
 * service handle. One helper repeats a check on several threads to expose races.
 */
package com.jx.service.preferential.plug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.plug.buz.PreferentialAccountBuz;
import com.jx.service.preferential.plug.buz.PreferentialApplyBuz;
import com.jx.service.preferential.plug.buz.PreferentialServiceBuz;
import com.jx.service.preferential.plug.frame.RSBLL;
import com.jx.service.preferential.plug.vo.AccountVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Builds each test's data through the jobs: packet applications as a web form sends them, approved,
 * for users of their own.
 */
final class Fixture {
    static final RSBLL RS = PreferentialServiceBuz.getService();
    static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    private static long lastUser = 10000;

    private Fixture() {
    }

    static long newUser() {
        // Ids start above 10000 and grow by one per call, so each test's user holds nothing yet.
        return ++lastUser;
    }

    /** Units 1 满100减20, 2 抵10, 3 8.5折-最高30; products P1001, P1002; areas 1, 3; provider 1. */
    static Map<String, String[]> form(String name, String... pairs) {
        Map<String, String[]> form = new HashMap<>();
        String[] base = {"packetName", name, "setMax", "60", "useway", "0", "effectMode", "1", "invalidMode", "31",
            "useType", "0", "fetchType", "0", "packageCount", "100", "department", "7", "departmentName", "市场部",
            "comments", "测试", "activity", "3", "activityName", "开业季", "perferentialSet", "1,2,3",
            "suitProduct", "10|1|P1001,10|2|P1002", "suitArea", "1,3", "suitProvider", "1"};
        // The base form is applied first and then the pairs, so a pair with the same name replaces
        // the base value.
        for (String[] fields : new String[][] {base, pairs}) {
            for (int i = 0; i < fields.length; i += 2) {
                form.put(fields[i], new String[] {fields[i + 1]});
            }
        }
        // Passing null as a pair's value removes that field, which is how tests send a form that
        // lacks it.
        form.entrySet().removeIf(e -> e.getValue()[0] == null);
        return form;
    }

    static long submit(String name, String... pairs) throws Exception {
        assertEquals(1, PreferentialApplyBuz.getInstance().submitPreferentialApply(501, "王敏", form(name, pairs)));
        // Takes the newest packet with that name, so each test must use a name of its own.
        return RS.getPreferentialPacketService().getPageOfPacketEntity("name = '" + name + "'", 1, 1, "id desc")
            .get(0).getId();
    }

    static long applyOf(long packetId) throws Exception {
        long id = 1;
        PreferentialApplyEntity apply;
        // Scans apply ids from 1 upward; when no row holds the packet, it returns the first id
        // that has no row.
        while ((apply = RS.getPreferentialApplyService().getPreferentialApply(id)) != null
                && apply.getPacketId() != packetId) {
            id++;
        }
        return id;
    }

    static long approved(String name, String... pairs) throws Exception {
        long packetId = submit(name, pairs);
        assertEquals(1, PreferentialApplyBuz.getInstance().examineApply(applyOf(packetId), 1));
        return packetId;
    }

    /** Asks the question on four threads at once, 400 times each, and counts the wrong answers. */
    static int wrongAnswersAtOnce(Callable<Boolean> right) throws Exception {
        // Four threads each make 400 calls, 1600 in all; a call that throws surfaces from
        // Future.get as an ExecutionException.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Integer>> counts = new ArrayList<>();
        for (int thread = 0; thread < 4; thread++) {
            counts.add(pool.submit(() -> {
                int wrong = 0;
                for (int i = 0; i < 400; i++) {
                    wrong += right.call() ? 0 : 1;
                }
                return wrong;
            }));
        }
        int wrong = 0;
        for (Future<Integer> count : counts) {
            wrong += count.get();
        }
        pool.shutdown();
        return wrong;
    }

    static List<AccountVO> coupons(long user, int status) {
        // Returns the first page of ten, oldest id first.
        return PreferentialAccountBuz.getInstance().getUserCouponsByStatus(user, status, 1, 10, "id asc");
    }
}
