/*
 * Matches discount packets against a user, a product code, an area and a price, using three
 * sources: accounts the user already holds, packets linked to a product through relations, and the
 * packets with the largest quota. Packet details come from PreferentialPacketBuz (direct or cached
 * lookups), and rows come from the services behind PreferentialServiceBuz. Each candidate passes
 * validity, status, area and product filters, and its quota is resolved against the price through
 * a UnitVO. Results are then sorted and cut to the limit by PreferentialUtils. Most methods return
 * null, not an empty result, when nothing matches or an exception is caught.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;
import com.jx.blackface.tools.blackTrack.entity.WebLogs;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.utils.PreferentialUtils;
import com.jx.service.preferential.plug.utils.PreferentialUtils.UnitType;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Holds no per-call state; the only shared fields are the singleton and the date formatter.
 */
public class PreferentialMatchBuz {
	
	private static PreferentialMatchBuz instance = null;
	
	private static Object lock = new Object();
	
	/**
	 * Creates the shared instance lazily, taking the lock only while the instance is still null.
	 */
	public static PreferentialMatchBuz getInstance(){
		if(instance == null) {
			synchronized(lock) {
				if(instance == null) {
					instance = new PreferentialMatchBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * FastDateFormat is thread-safe, so this one static formatter can serve concurrent calls to
	 * format effect and invalid dates.
	 */
	private static FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
	
	/**
	 * 返回有可用红包账户的红包信息，按照优惠余额从大到小排列
	 * @param userid
	 * @param productCode
	 * @param areaCode
	 * @param price
	 * @param limit
	 * @return
	 */
	public List<PacketVO> matchPacketFromUserid(long userid, String productCode, String areaCode, double price, int limit){
		try {
			// Loads up to 1000 of the user's status-0 accounts, newest id first; the user id is
			// concatenated straight into the condition string.
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService()
					.getPreferentialAccountService()
					.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 1000, "id desc");
			// Returns null here rather than an empty list when the user has no such account.
			if(CollectionUtils.isEmpty(accountList)) {
				return null;
			}
			
			List<PacketVO> voList = new ArrayList<>();
			
			for(PreferentialAccountEntity account : accountList) {
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVO(account.getPacketId());
				// Drops accounts whose packet is missing or invalid, and accounts whose own
				// invalid date has already passed.
				if(null == packet  || packet.isInvaild() || account.getInvalidDate().getTime() < System.currentTimeMillis()) {
					continue;
				}

				// The account's own values stand in when its unit is no longer in the packet. If
				// several units share the account's unit id, the last one wins.
				UnitVO unit = EntityUtils.transferEntity(account, UnitVO.class);
				for(UnitVO un : packet.getSuitUnit() == null ? new ArrayList<UnitVO>() : packet.getSuitUnit()) {
					if(un.getId() == account.getUnitId()) {
						unit = un;
					}
				}
				// Product and area are checked against the packet, not the unit, after the unit
				// has been resolved.
				if(!packet.matchProductCode(productCode) || !packet.matchArea(areaCode)) {
					continue;
				}
				
				// Marks the packet as already fetched by this user and fills its display fields
				// from the account's unit and dates.
				packet.setUserFetch(1);
				packet.setUnitName(unit.getTitleNameString());
				packet.setQuota(unit.getRealQuota(price));
				packet.setEffectName(dateFormat.format(account.getEffectDate()));
				packet.setInvalidName(dateFormat.format(account.getInvalidDate()));
				voList.add(packet);
			}
			voList = PreferentialUtils.sortPacketVOByQuota(voList);
			voList = PreferentialUtils.subList(voList, limit);
			return voList;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 匹配可用红包，按照优惠余额进行排序
	 * @param userid
	 * @param productCode
	 * @param areaCode
	 * @param price
	 * @param limit
	 * @return
	 */
	public List<PacketVO> matchPacket(long userid, String productCode, String areaCode, double price, int limit){
		// Parameters gathered here are written once per call by the finally block, including on
		// early returns.
		WebLogs logs = WebLogs.getIntanse(PreferentialMatchBuz.class, "matchPacket");
		logs.putParam("productCode", productCode)
		.putParam("areaCode", areaCode)
		.putParam("limit", limit);
		try {
			// At least one of productCode and areaCode must be non-blank.
			if(StringUtils.isBlank(productCode) && StringUtils.isBlank(areaCode)) {
				logs.putParam("msg", "param error!");
				return null;
			}
			
			List<PreferentialRelationEntity> relationList = new ArrayList<>();
			
			// Candidate relations of type 1 come from two lookups: those for this product code and
			// those for the all-products key.
			List<PreferentialRelationEntity> pList = PreferentialServiceBuz.getService()
					.getPreferentialRelationService()
					.getPreferentialRelationByTargetIdAndType(productCode, 1);
			
			List<PreferentialRelationEntity> aList = PreferentialServiceBuz.getService()
					.getPreferentialRelationService()
					.getPreferentialRelationByTargetIdAndType(PreferentialConstants.ALL_PRODUCT_KEY, 1);

			if(!CollectionUtils.isEmpty(pList)) {
				relationList.addAll(pList);
			}
			
			if(!CollectionUtils.isEmpty(aList)) {
				relationList.addAll(aList);
			}
			
			if(CollectionUtils.isEmpty(relationList)) {
				logs.putParam("msg", "productCode no relation match");
				return null;
			}
			List<PacketVO> resList = new ArrayList<>();
			
			for(PreferentialRelationEntity relation : relationList) {
				if(relation == null) {
					continue;
				}
				long packetId = relation.getPacketId();
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(packetId);
				
				// A packet qualifies only if it is valid, fetchable, has status 1, still has
				// unfetched copies and has at least one unit.
				if(null == packet  || packet.isInvaild()  
						|| packet.getUseWay() == 1// 只限领取的红包
						|| packet.getStatus()  != 1 
						|| packet.getFetchCount() >= packet.getTotalCount()// 券领取完 
						|| !packet.allowFetch()// 未开始 或 已过期
						|| CollectionUtils.isEmpty(packet.getSuitUnit())// 没有优惠单元，领取不到
						){
					continue;
				}
				
				// A user id of 0 skips the ownership check; otherwise a packet is dropped if the
				// user has any account for it, whatever that account's status.
				if(userid != 0) {
					long count = PreferentialServiceBuz.getService()
							.getPreferentialAccountService()
							.getCountOfPreferentialAccount(" packet_id = " + packet.getId() + " and user_id = " + userid);
					if(count > 0) {
						//若用户已有可显示该红包，丢弃。 
						continue;
					}
				}
				
				// Expands each packet into one copy per unit, each carrying only that unit and its
				// quota at this price. A LIMITCUT unit with limit 100 is skipped for price 80 but
				// kept for price 120, so a three-unit packet yields at most three entries.
				List<PacketVO> packetUnitList = new ArrayList<>();
				for(UnitVO unit : packet.getSuitUnit()) {
					if(unit.getType() == UnitType.LIMITCUT.getIndex() && unit.getLimit() > price) {
						continue;
					}
					PacketVO newVo = EntityUtils.transferEntity(packet, PacketVO.class);
					newVo.setQuota(unit.getRealQuota(price));
					List<UnitVO> uList = new ArrayList<>();
					uList.add(unit);
					newVo.setSuitUnit(uList);
					newVo.setUnitShortName(PreferentialUtils.getUnitShortNameFromEntiy(unit));
					packetUnitList.add(newVo);
				}
				// The area is checked only after the unit copies are built; a blank areaCode
				// accepts every area.
				if(StringUtils.isBlank(areaCode)) {// 如果有areaCode则去匹配这个地区是否满足条件
					resList.addAll(packetUnitList);
				}else {
					if(!packet.matchArea(areaCode) ) {
						continue;
					}
					resList.addAll(packetUnitList);
				}
			}
			if(CollectionUtils.isEmpty(resList)){
				logs.putParam("msg", "no suit data!");
				return null;
			}
			resList = PreferentialUtils.sortPacketVOByQuota(resList);
			resList = PreferentialUtils.subList(resList, limit);
			return resList;
		} catch (Exception e) {
			logs.printInfoLog(e);
			return null;
		} finally {
			logs.printInfoLog();
		}
		
	}
	
	/**
	 * 从用户已领取的红包中匹配符合条件的红包，根据红包的类型和红包的进行排序
	 * 可同时同时匹配多个商品，实现更大程度的缓存复用
	 * @param userid
	 * @param sellList
	 * @return
	 */
	public JSONObject matchPacketFromAccount(long userid, List<Long> sellList) {
		// Loads the user's accounts once and reuses them for every sell id. The result maps each
		// sell id, as a string, to a JSON string of its matching units; sell ids with no match are
		// left out.
		try {
			if(CollectionUtils.isEmpty(sellList)) {
				return null;
			}
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService()
					.getPreferentialAccountService()
					.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 10000, "");
			JSONObject json = new JSONObject();
			for(long sellid : sellList) {
				List<UnitVO> unitList = matchPacketFromAccount(userid, sellid, accountList);
				if(CollectionUtils.isEmpty(unitList)) {
					continue;
				}
				json.put(sellid+"", JSON.toJSONString(unitList));
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 根据商品ID去匹配用户已有的符合条件的红包
	 * @param userid
	 * @param sellid
	 * @param accountList
	 * @return
	 */
	public List<UnitVO> matchPacketFromAccount(long userid, long sellid, List<PreferentialAccountEntity> accountList){
		// Resolves the sell product and then its product, giving the area id, the product code and
		// the sell_overprice used as the price.
		try {

			LvzSellProductEntity sellProduct = PreferentialServiceBuz.getService()
					.getSellProductService()
					.getSellProductEntityById(sellid);
			if(sellProduct == null) {
				return null;
			}
			
			LvzProductEntity product = PreferentialServiceBuz.getService()
					.getProductService()
					.getProductEntityById(sellProduct.getProduct_id());
			if(product == null) {
				return null;
			}
			
			// An empty or null list triggers a fresh query, so in the batch path a user with no
			// accounts is queried again for every sell id.
			if(CollectionUtils.isEmpty(accountList)) {
				accountList = PreferentialServiceBuz.getService()
						.getPreferentialAccountService()
						.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 10000, "");
			}
			
			if(CollectionUtils.isEmpty(accountList)) {
				return null;
			}
			
			List<UnitVO> unitList = new ArrayList<>();
			for(PreferentialAccountEntity acc : accountList) {
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(acc.getPacketId());
				// For LIMITCUT accounts, the account's own limit is compared with sell_overprice;
				// a limit above that price excludes the account.
				if(packet == null
						|| packet.isInvaild() || acc.getInvalidDate().getTime() < System.currentTimeMillis()// 已失效
						|| !packet.matchArea(sellProduct.getArea_id() + "") 
						|| !packet.matchProductCode(product.getProduct_code()) 
						|| (acc.getType() == UnitType.LIMITCUT.getIndex() && acc.getLimit() > sellProduct.getSell_overprice())
						    ) {
					continue;
				}
				UnitVO vo = new UnitVO();
				// The unit id is set to the account id, so callers can identify the held account.
				vo.setId(acc.getId());
				vo.setQuota(acc.getQuota());
				vo.setLimit(acc.getLimit());
				vo.setType(acc.getType());
				// The real quota is computed from the account's quota, limit and type at
				// sell_overprice, then stored on the unit so it can be sorted by it.
				vo.setRealQuota(vo.getRealQuota(sellProduct.getSell_overprice()));
				unitList.add(vo);
			}
			unitList = PreferentialUtils.sortUnitVOByRealQuota(unitList);
			return unitList;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 取存量最大的符合条件的红包
	 * @param userid
	 * @param limit
	 * @return
	 */
	public List<PacketVO> matchBiggestQuotaPacket(long userid, int limit){
		List<PacketVO> voList = null;
		try {
			// Over-fetches to leave room for packets removed by the filters: limit 3 reads 10
			// rows, and limit 8 reads 16.
			int pageLength = limit < 5 ? 10 : limit * 2;
			List<PreferentialPacketEntity>  packetList = PreferentialServiceBuz.getService()
					.getPreferentialPacketService()
					.getPageOfPacketEntity(" status = 1 and use_way = 0", 1, pageLength, " quota desc");
			if(CollectionUtils.isEmpty(packetList)) {
				return null;
			}
			
			voList = new ArrayList<>();
			for(PreferentialPacketEntity pac : packetList) {
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(pac.getId());
				if(packet == null  
						|| packet.isInvaild()  
						|| packet.getUseWay() == 1 // 只限领取的红包
						|| packet.getStatus()  != 1 
						|| packet.getFetchCount() >= packet.getTotalCount()// 券领取完 
						|| !packet.allowFetch()// 未开始 或 已过期
						){
							continue;
						}
					
					// Unlike matchPacket, packets the user already holds are kept and flagged with
					// userFetch 1 instead of being dropped.
					if(userid != 0) {
						long count = PreferentialServiceBuz.getService()
								.getPreferentialAccountService()
								.getCountOfPreferentialAccount(" packet_id = " + packet.getId() + " and user_id = " + userid);
						if(count > 0) {
							//若用户已有可显示该红包，将这个红包的fetch设置为1 
							packet.setUserFetch(1);
						}
				}
				voList.add(packet);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a caught exception, trimming whatever was collected, or null if the
		// query never returned.
		voList = PreferentialUtils.subList(voList, limit);
		return voList;
	}
}
