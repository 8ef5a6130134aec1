/*
 * Manages a user's coupon accounts through the shared PreferentialServiceBuz facade: working out
 * how much a coupon takes off a price, switching its lock status, fetching its unit, counting it
 * and building display lists. Each overload without a sys argument passes sys 0, which enforces
 * the status and expiry checks; sys 1 skips them. The list builder joins each account with its
 * cached packet and, for status 2 accounts, with the order service. Exceptions are printed and
 * turned into a neutral return value (0, null or -999) rather than thrown.
 */
package com.jx.service.preferential.plug.buz;

import com.jx.blackface.servicecoreclient.entity.OrderBFGEntity;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.DoubleTools;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialUtils;
import com.jx.service.preferential.plug.utils.Timers;
import com.jx.service.preferential.plug.vo.AccountVO;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * <p>
 * 描述：优惠账号管理
 * </p>
 */
public class PreferentialAccountBuz {

	/**
	 * Lazily created shared instance; getInstance re-checks for null inside the synchronized
	 * block, so a thread that waited on the lock reuses the instance the first thread built.
	 */
	private static PreferentialAccountBuz instance = null;

	private static Object lock = new Object();

	/**
	 * 单例模式
	 */
	public static PreferentialAccountBuz getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PreferentialAccountBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * 描述：获取优惠券抵扣信息
	 * 
	 * @param userid
	 *            用户ID
	 * @param accountid
	 *            优惠券账号ID
	 * @param price
	 *            价格
	 * @return
	 */
	public double getPreferentialAccountQuota(long userid, long accountid, double price) {
		// sys 0 applies the status and expiry checks of the full overload.
		return getPreferentialAccountQuota(userid, accountid, price, 0);
	}

	/**
	 * 
	 * 描述：获取优惠券抵扣信息
	 * 
	 * @param userid
	 *            用户ID
	 * @param accountid
	 *            优惠券账号ID
	 * @param price
	 *            价格
	 * @param sys
	 *            是否系统调用 0；非系统调用 1系统调用
	 * @return
	 */
	public double getPreferentialAccountQuota(long userid, long accountid, double price, int sys) {
		try {
			PreferentialAccountEntity paEntity = PreferentialServiceBuz.getService().getPreferentialAccountService().getPreferentialAccount(accountid);
			if (paEntity == null) {
				return 0;
			}
			// The owner check applies even to system calls, so a coupon of another user always
			// deducts 0.
			if (paEntity.getUserId() != userid) {
				return 0;
			}
			// Only status 0 counts as usable for non-system calls; a locked or used coupon deducts
			// 0.
			if (sys == 0 && paEntity.getStatus() != 0) {
				return 0;
			}
			long currentTime = System.currentTimeMillis(); // 当前时间
			// Compared in milliseconds against now, so a coupon whose invalid date has just passed
			// deducts 0 unless sys is 1.
			if (sys == 0 && paEntity.getInvalidDate().getTime() < currentTime) {
				return 0;
			}
			// 计算当前价格下优惠券抵扣信息
			return PreferentialUtils.getRealQuota(paEntity.getType(), paEntity.getQuota(), paEntity.getLimit(), price);
		} catch (Exception e) {
			// A failed lookup returns the same 0 as an ineligible coupon, so callers cannot tell
			// the two apart.
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 
	 * 描述：更新优惠券使用数据状态
	 * 
	 * @param accountId
	 *            优惠券账号ID
	 * @param orderId
	 *            订单ID
	 * @param status
	 *            当前变更的状态
	 * @return
	 */
	public int updatePreferentialAccountStatus(long accountId, long orderId, int status) {
		// Delegates with sys 0, so lock and unlock transitions are validated.
		return updatePreferentialAccountStatus(accountId, orderId, status, 0);
	}

	/**
	 * 
	 * 描述：更新优惠券使用数据状态
	 * 
	 * @param accountId
	 *            优惠券账号ID
	 * @param orderId
	 *            订单ID
	 * @param status
	 *            当前变更的状态
	 * @param sys
	 *            是否系统调用 0；非系统调用 1系统调用
	 * @return -999:系统异常; -1：账号不存在; -2: 状态错误(该优惠券已经被使用，如需重新使用，请到用户账号手动解锁);-3: 状态错误(该优惠券尚未被使用，不需要解锁);1:更新成功
	 */
	public int updatePreferentialAccountStatus(long accountId, long orderId, int status, int sys) {
		try {
			PreferentialAccountEntity paEntity = PreferentialServiceBuz.getService().getPreferentialAccountService().getPreferentialAccount(accountId);
			if (paEntity == null) {
				return -1;
			}
			// Locking (status 1) needs current status 0 and unlocking (status 0) needs current
			// status 1; system calls skip both checks and can set any status from any state, such
			// as 2 to 0.
			if (status == 1 && paEntity.getStatus() != 0 && sys == 0) {
				return -2;
			}
			if (status == 0 && paEntity.getStatus() != 1 && sys == 0) {
				return -3;
			}
			// When locking with orderId 0 the stored order id is kept; unlocking always writes the
			// given orderId, so unlocking with 0 clears it.
			if (orderId != 0 || 0 == status) {// 解锁时orderId 无意义
				paEntity.setOrderId(orderId);
			}
			paEntity.setModifyDate(new Date());
			paEntity.setStatus(status);
			// The whole modified entity is written back, with the modify date set just before.
			PreferentialServiceBuz.getService().getPreferentialAccountService().updatePreferentialAccount(paEntity);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
	}

	/**
	 * 
	 * 描述：获取USERC使用的优惠券信息
	 * 
	 * @param accountid
	 * @return
	 */
	public UnitVO getAccountUnitVO(long accountid) {
		try {
			PreferentialAccountEntity paEntity = PreferentialServiceBuz.getService().getPreferentialAccountService().getPreferentialAccount(accountid);
			if (paEntity == null) {
				return null;
			}
			// Returns null when either the account or its unit is missing, so callers cannot tell
			// which lookup failed.
			PreferentialUnitEntity unitEntity = PreferentialServiceBuz.getService().getPreferentialUnitService().getPreferentialUnit(paEntity.getUnitId());
			if (unitEntity == null) {
				return null;
			}
			return UnitVO.convert(unitEntity);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public long getUserCouponsCountByStatus( long userid , int status){
		try {
			// Counts accounts by user and status; an exception yields 0, the same as no match.
			String conditions = "user_id = "+userid+" and status ="+status;
			return PreferentialServiceBuz.getService().getPreferentialAccountService().getCountOfPreferentialAccount(conditions);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * 
	 * 描述：查找用户的优惠券列表
	 * 
	 * @param userid
	 * @return
	 */
	public List<AccountVO> getUserCouponsByStatus(long userid, int status, int pageIndex, int pageSize, String orderBy) {
		try {
			String conditions = "user_id = "+userid+" and status ="+status;
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService().getPreferentialAccountService().getPageOfAccountEntity(conditions, pageIndex, pageSize, orderBy);
			// An empty page gives null, not an empty list.
			if (CollectionUtils.isEmpty(accountList)) {
				return null;
			}
			List<AccountVO> voList = new ArrayList<AccountVO>();
			for (PreferentialAccountEntity account : accountList) {
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(account.getPacketId());
				// Accounts whose packet is not found are skipped, so the result can be shorter
				// than pageSize.
				if (packet == null) {
					continue;
				}
				AccountVO vo = EntityUtils.transferEntity(account, AccountVO.class);
				// 优惠单元已不在礼包中时，按账号自身的面值展示
				UnitVO unit = EntityUtils.transferEntity(account, UnitVO.class);
				// The unit built from the account is replaced by the packet unit with the same id;
				// if several match, the last one wins.
				for (UnitVO un : packet.getSuitUnit() == null ? new ArrayList<UnitVO>() : packet.getSuitUnit()) {
					if (un.getId() == account.getUnitId()) {
						unit = un;
					}
				}
				// Status 2 accounts look up their order to show its payid, taking the first of at
				// most 99 rows ordered by orderid.
				if (account.getStatus() == 2) {
					String orderCondition = "orderid = " +account.getOrderId();
					List<OrderBFGEntity> olist = PreferentialServiceBuz.getService().getOrderService().getOrderListBycondition(orderCondition,
							1, 99, "orderid");
					if (!CollectionUtils.isEmpty(olist)) {
						long payid = olist.get(0).getPayid();
						vo.setPayid(payid);
						System.out.println("______" + payid);
					}
				}
				long lastDay = Timers.getDayDifferWithToday(account.getInvalidDate());
				// The quota copied from the account is rounded to two decimals before display.
				vo.setQuota(DoubleTools.round(vo.getQuota(), 2));
				vo.setQuotaName(unit.getQuotaName());
				vo.setSuitArea(packet.getSuitAreaName());
				vo.setSuitProduct(packet.getSuitProductName());
				vo.setInvalidLastDate(lastDay);
				voList.add(vo);
			}
			return voList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
