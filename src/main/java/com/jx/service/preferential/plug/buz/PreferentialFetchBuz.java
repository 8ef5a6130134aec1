/*
 * Lets a user claim a coupon packet once. It checks for an earlier claim, reads the packet through
 * PreferentialPacketBuz, validates status, expiry, remaining count, hour window and units, then
 * inserts one coupon account per unit, adds one to the packet's fetch count and clears the packet
 * cache. The outcome code goes into a WebLogs entry that the finally block prints on every path.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSONObject;
import com.jx.blackface.tools.blackTrack.entity.WebLogs;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.plug.utils.Timers;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.Date;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * <p>
 * 描述：优惠券包领取入口
 * </p>
 */
public class PreferentialFetchBuz {

	private static PreferentialFetchBuz instance = null;

	private static Object lock = new Object();

	/**
	 * 单例模式
	 */
	public static PreferentialFetchBuz getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PreferentialFetchBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * 描述：领取优惠券包，同时给用户生成优惠券账号
	 * 
	 * @param userid
	 *            用户ID
	 * @param packetId
	 *            优惠券包ID
	 * @return -101：优惠券包不存在 ;-102:优惠券包未启用或者未通过审核 ;-103: 优惠券包已经失效; -104：优惠券领完啦 ;-105领取时间段不合适 ;
	 *         -106：优惠券包中没有优惠券额度; 1：领取成功或异常; 2：优惠券包已领取
	 */
	public long fetchPacket(long userid, long packetId) {
		WebLogs log = WebLogs.getIntanse(PreferentialFetchBuz.class, "fetchPacket");
		log.putParam("userId", userid);log.putParam("packetId", packetId);
		try {
			// 检查用户是否已经领取过该优惠券包
			long fetchCount = PreferentialServiceBuz.getService().getPreferentialAccountService().getCountOfPreferentialAccount("user_id = " + userid + " and packet_id = " + packetId);
			if (fetchCount > 0) {
				log.putParam("code", 2);
				return 2; // 已经领取
			}
			long currentTime = System.currentTimeMillis(); // 当前时间
			// 读取优惠券包,并检查当前情况是否满足领取条件
			PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVO(packetId);
			if (packet == null) {
				log.putParam("code", -101);
				return -101;
			}
			// Only status 1, set when examineApply approves, can be claimed.
			if (packet.getStatus() != 1) {
				log.putParam("code", -102);
				return -102;
			}
			if (packet.getInvalidType() == 0 && packet.getInvalidDate().getTime() < currentTime) {
				log.putParam("code", -103);
				return -103;
			}
			// fetchCount goes up by one per claim, not per account, so totalCount limits claims.
			if (packet.getFetchCount() >= packet.getTotalCount()) {
				log.putParam("code", -104);
				return -104;
			}
			if (packet.getFetchType() == 1) {
				// The window includes both end hours by the server's local clock: with start 9 and
				// end 18, 18:59 is allowed and 19:00 gets -105.
				int currentHour = new Date().getHours(); // 当前时间的小时数
				JSONObject rule = JSONObject.parseObject(packet.getFetchRule());
				int start = rule.getIntValue("start"); // 开始领取时间
				int end = rule.getIntValue("end"); // 结束领取时间
				if (currentHour < start || currentHour > end) {
					log.putParam("code", -105);
					return -105;
				}
			}
			if (CollectionUtils.isEmpty(packet.getSuitUnit())) {
				log.putParam("code", -106);
				return -106;
			}
			// 遍历 优惠券包中的生效的优惠券额度信息,给用户生成优惠券账号
			PreferentialAccountEntity account = new PreferentialAccountEntity();
			account.setUserId(userid);
			account.setPacketId(packet.getId());
			if (packet.getEffectType() == 0) {
				account.setEffectDate(packet.getEffectDate());
			} else {
				account.setEffectDate(new Date());
			}
			// invalidType 0 copies the packet's fixed date; any other value is passed to
			// Timers.N_getDayDate minus one, so 7 passes 6.
			if (packet.getInvalidType() == 0) {
				account.setInvalidDate(packet.getInvalidDate());
			} else {
				account.setInvalidDate(Timers.N_getDayDate(packet.getInvalidType() - 1));
			}
			// 记录生成的优惠券账号ID
			StringBuffer successAccount = new StringBuffer();
			// One entity is reused, its unit fields overwritten before each insert; the returned
			// ids are logged comma-joined with a trailing comma.
			for (UnitVO unit : packet.getSuitUnit()) {
				account.setUnitId(unit.getId());
				account.setType(unit.getType());
				account.setLimit(unit.getLimit());
				account.setQuota(unit.getQuota());
				account.setStatus(0);
				// 插入用户账号
				long res = PreferentialServiceBuz.getService().getPreferentialAccountService().insertPreferentialAccount(account);
				successAccount.append(res).append(",");
			}
			log.putParam("successAccount", successAccount.toString());
			// 更新优惠券包的领取次数
			PreferentialPacketEntity packetEntity = packet.getEntity();
			// The count is raised on the entity behind the packet just read, then the cache is
			// cleared so the next read sees the new count.
			packetEntity.setFetchCount(packetEntity.getFetchCount() + 1);
			PreferentialServiceBuz.getService().getPreferentialPacketService().updatePreferentialPacket(packetEntity);
			PreferentialPacketBuz.getInstance().removePacketCache(packet.getId()); // 清理缓存
			log.putParam("success", true);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			log.printInfoLog(e);
		} finally {
			log.printInfoLog();
		}
		// An exception also ends here and returns 1, matching the documented "success or
		// exception" code.
		return 1;
	}

}
