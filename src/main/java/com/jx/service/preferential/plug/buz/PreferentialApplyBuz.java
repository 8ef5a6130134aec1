/*
 * Turns an employee's coupon-packet application form, a map of string arrays, into stored records:
 * first the packet, then an application pointing at it, then relation rows linking the packet to
 * units (type 0), products (1), areas (2) and providers (3). Every list field is read from the
 * first array element and split on commas. examineApply later moves the application, the packet
 * and all its relations to one review status together and drops the packet cache. Rows are
 * inserted one by one, so a negative return after the packet insert does not remove the rows
 * already written.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.utils.PreferentialUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PreferentialApplyBuz {

	/**
	 * Lazily created shared instance, built under lock with a second null check.
	 */
	private static PreferentialApplyBuz instance = null;

	private static Object lock = new Object();

	/**
	 * 单例模式
	 */
	public static PreferentialApplyBuz getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new PreferentialApplyBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * 
	 * 描述：提交申请信息
	 * 
	 * @param empId
	 *            申请人ID
	 * @param empName
	 *            申请人姓名
	 * @param param
	 *            申请所有参数，包含包信息和申请信息
	 * @return 负数:异常; 1:申请成功
	 */
	public long submitPreferentialApply(long empId, String empName, Map<String, String[]> param) {
		try {
			// 插入优惠券包信息
			PreferentialPacketEntity packet = this.convertPacketEntity(param);
			if (packet == null) {
				// -101 means a form field was missing or unparsable; -201 means an insert returned
				// no id or an exception was thrown.
				return -101;
			}
			System.out.println("packet--->"+JSON.toJSONString(packet));
			// The packet id returned here is needed by the application and by every relation row
			// that follows.
			long packetId = PreferentialServiceBuz.getService().getPreferentialPacketService().insertPreferentialPacket(packet);
			if (packetId <= 0) {
				return -201;
			}
			// 插入申请信息
			PreferentialApplyEntity apply = this.convertApplyEntity(empId, empName, param);
			if (apply == null) {
				return -101;
			}
			apply.setPacketId(packetId);
			System.out.println("packet--->"+JSON.toJSONString(apply));
			long applyId = PreferentialServiceBuz.getService().getPreferentialApplyService().insertPreferentialApply(apply);
			if (applyId <= 0) {
				return -201;
			}
			// 插入优惠券估价关系
			if (param.get("perferentialSet") == null) {
				// Reached after the packet and application are already inserted; -102 to -105 name
				// which list field was absent.
				return -102;
			}
			String[] unitIds = param.get("perferentialSet")[0].split(",");
			for (String unitId : unitIds) {
				// Unit ids are stored as given, blank pieces included.
				this.insertNewRelationEntity(packetId, unitId, 0);
			}
			// 插入产品信息
			if (param.get("suitProduct") == null) {
				return -103;
			}
			String[] productCodes = param.get("suitProduct")[0].split(",");
			for (String productCode : productCodes) {
				if (!StringUtils.isBlank(productCode)) {
					String code = "";
					// The all-products key inserts one relation and ends the loop, so for
					// "p|q|C1,<all key>,r|s|C2" only C1 and the key are stored, not C2.
					if (PreferentialConstants.ALL_PRODUCT_KEY.equals(productCode)) {
						code = PreferentialConstants.ALL_PRODUCT_KEY;
						this.insertNewRelationEntity(packetId, code, 1);
						break;
					} else {
						// Other entries are pipe-separated and the third field is the product
						// code, so "a|b|c" stores "c"; entries with fewer than three fields are
						// dropped.
						String[] codes = productCode.split("\\|");
						if (codes.length >= 3) {
							code = codes[2];
							this.insertNewRelationEntity(packetId, code, 1);
						}
					}
				}
			}
			// 插入地区信息
			if (param.get("suitArea") == null) {
				return -104;
			}
			String[] areaCodes = param.get("suitArea")[0].split(",");
			for (String areaCode : areaCodes) {
				// 插入优惠券关系
				if (!"undefined".equals(areaCode) && !StringUtils.isBlank(areaCode)) {
					this.insertNewRelationEntity(packetId, areaCode, 2);
				}
			}
			// 插入服务商信息
			if (param.get("suitProvider") == null) {
				return -105;
			}
			String[] providerIds = param.get("suitProvider")[0].split(",");
			for (String providerId : providerIds) {
				// 插入优惠券关系
				this.insertNewRelationEntity(packetId, providerId, 3);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -201;
		}
	}
	
	/**
	 * 获取优惠券包信息
	 * @param param  ,详细信息
	 * @return
	 */
	private PreferentialPacketEntity convertPacketEntity(Map<String, String[]> param) {
		// Any missing key (a null array) or unparsable number fails the whole conversion, which
		// then returns null.
		PreferentialPacketEntity packet = null;
		try {
			packet = new PreferentialPacketEntity();
			packet.setName(param.get("packetName")[0]);
			packet.setQuota(Double.parseDouble(param.get("setMax")[0]));
			packet.setUseWay(Integer.parseInt(param.get("useway")[0]));
			int effectType = Integer.parseInt(param.get("effectMode")[0]);
			packet.setEffectType(effectType);
			if( effectType == 0 ){
				// effectType 0 means a fixed start date; the form sends only the date, so midnight
				// is appended to match the format Timestamp.valueOf expects.
				String effectTimeStr = param.get("effectTimeTmp")[0] + " 00:00:00";
				Timestamp effectTime = Timestamp.valueOf(effectTimeStr);
				packet.setEffectDate(new Date(effectTime.getTime()));
			}
			int invalidType = Integer.parseInt(param.get("invalidMode")[0]);
			packet.setInvalidType(invalidType);
			if( invalidType == 0 ){
				// A fixed end date is stretched to 23:59:59 so the coupon stays valid through that
				// whole day.
				String invalidTimeStr = param.get("invalidTime0")[0] + " 23:59:59";
				Timestamp invalidTime = Timestamp.valueOf(invalidTimeStr);
				packet.setInvalidDate(new Date(invalidTime.getTime()));
			}
			int useType = Integer.parseInt(param.get("useType")[0]);
			packet.setUseType(useType);
			// For useType 1 and fetchType 1 a rule is built from the start and end fields; a blank
			// rule leaves the field unset. PreferentialFetchBuz reads the fetch rule as JSON with
			// integer "start" and "end" hours.
			if( useType == 1){
				String rule = PreferentialUtils.getRule(param.get("useStart")[0], param.get("useEnd")[0]);
				if(StringUtils.isNotBlank(rule)){
					packet.setUseRule(rule);
				}
			}
			int fetchType = Integer.parseInt(param.get("fetchType")[0]);
			packet.setFetchType(fetchType);
			if( fetchType == 1){
				String rule = PreferentialUtils.getRule(param.get("fetchStart")[0], param.get("fetchEnd")[0]);
				if(StringUtils.isNotBlank(rule)){
					packet.setFetchRule(rule);
				}
			}
			packet.setTotalCount(Integer.parseInt(param.get("packageCount")[0]));
			// New packets start at status 0, which fetchPacket refuses until examineApply sets
			// status 1.
			packet.setStatus(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return packet;
	}
	
	/**
	 * Builds the application the same way; department and activity must be numeric or the result
	 * is null.
	 */
	private PreferentialApplyEntity convertApplyEntity(long empId, String empName, Map<String, String[]> param){
		PreferentialApplyEntity apply = null;
		try {
			apply = new PreferentialApplyEntity();
			apply.setUserId(empId);
			apply.setUserName(empName);
			apply.setDepartmentId(Long.parseLong(param.get("department")[0]));
			apply.setDepartmentName(param.get("departmentName")[0]);
			apply.setUseWay(Integer.parseInt(param.get("useway")[0]));
			apply.setComments(param.get("comments")[0]);
			apply.setActivityId(Long.parseLong(param.get("activity")[0]));
			apply.setActivityName(param.get("activityName")[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return apply;
	}

	/**
	 * 
	 * 描述：添加新的包对象关系映射
	 * 
	 * @param packetId
	 * @param targetId
	 * @param type
	 * @return
	 * @throws Exception
	 */
	private PreferentialRelationEntity insertNewRelationEntity(long packetId, String targetId, int type) throws Exception {
		PreferentialRelationEntity relation = new PreferentialRelationEntity();
		relation.setPacketId(packetId);
		relation.setTargetId(targetId);
		relation.setType(type);
		// Relations start at status 0 like their packet; examineApply updates them all with
		// updatePreferentialRelationStatusByPacketId.
		relation.setStatus(0);
		PreferentialServiceBuz.getService().getPreferentialRelationService().insertPreferentialRelation(relation);
		return relation;
	}

	/**
	 * 
	 * 描述：审核申请包
	 * 
	 * @param applyId
	 * @param status
	 *            0 申请提交 1 申请审核通过 2申请审核驳回
	 * @return -101：申请不存在 ； -102：相关优惠券包丢失;-201：异常 ;1：成功 ;2：重复操作
	 */
	public long examineApply(long applyId, int status) {
		// 获取审核记录
		PreferentialApplyEntity apply = null;
		try {
			apply = PreferentialServiceBuz.getService().getPreferentialApplyService().getPreferentialApply(applyId);
		} catch (Exception e) {
			e.printStackTrace();
			return -201;
		}
		if (apply == null) {
			return -101;
		}
		// Asking again for the current status returns 2 before anything is written; the packet is
		// checked the same way.
		if (apply.getStatus() == status) {
			return 2;
		}

		// 获取优惠券包信息
		PreferentialPacketEntity packet = null;
		try {
			packet = PreferentialServiceBuz.getService().getPreferentialPacketService().getPreferentialPacket(apply.getPacketId());
		} catch (Exception e) {
			e.printStackTrace();
			return -201;
		}
		if (packet == null) {
			return -102;
		}
		if (packet.getStatus() == status) {
			return 2;
		}

		try {
			// 更新申请记录状态
			apply.setStatus(status);
			apply.setModifyDate(new Date());
			PreferentialServiceBuz.getService().getPreferentialApplyService().updatePreferentialApply(apply);
			// 更新优惠券包状态
			packet.setStatus(status);
			packet.setModifyDate(new Date());
			PreferentialServiceBuz.getService().getPreferentialPacketService().updatePreferentialPacket(packet);
			// 更新关联状态
			PreferentialServiceBuz.getService().getPreferentialRelationService().updatePreferentialRelationStatusByPacketId(packet.getId(), status);
			// 清除缓存
			PreferentialPacketBuz.getInstance().removePacketCache(packet.getId());
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -201;
	}

}
