/*
 * Builds PacketVO views of preferential packets and keeps them in a string cache, stored as
 * fastjson text under PACKET_CACHE_KEY plus the packet id. A packet entity is copied into a
 * PacketVO. Its relation rows are then resolved against product, area and provider maps and unit
 * lookups to fill the suit lists and comma-joined names, and the effect and invalid labels are
 * set. Listing by use way converts each packet through the cache, groups the results into
 * claimable, used-up and invalid bands, and sorts each band by id descending. A separate method
 * pages such a list in memory.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.CacheUtils;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;

public class PreferentialPacketBuz {
	private static PreferentialPacketBuz instance=null;
	private static Object lock=new Object();

	/**
	 * Lazily creates the single instance; the null check is repeated inside the lock so two
	 * threads that both saw null still create only one object.
	 */
	public static PreferentialPacketBuz getInstance()
	{
		if (instance == null) {
			synchronized(lock){
				if (instance == null) {
					instance = new PreferentialPacketBuz();
				}
			}
		}  
		return instance;
	}
	
	/**
	 * Shared by all calls; FastDateFormat, unlike SimpleDateFormat, can be used by several threads
	 * at once.
	 */
	private static FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
	
	/**
	 * 获取用户礼包信息
	 * @return
	 */
	public PacketVO getPacketVOCacheWithUser(long packetId,long userid){
		// Builds the VO fresh with getPacketVO rather than reading the cache, so the per-user
		// userFetch flag set here is not written into the shared cached JSON. Any exception,
		// including from the account count, yields null.
		try {
			PacketVO packet = this.getPacketVO(packetId);
			if (packet == null) {
				return null;
			}
			// A userid of 0 skips the account lookup and leaves userFetch untouched.
			if (userid != 0) {
				long count = PreferentialServiceBuz.getService().getPreferentialAccountService().getCountOfPreferentialAccount("user_id ="+userid+" and packet_id = "+packetId);
				if (count > 0) {
					packet.setUserFetch(1);
				}
			}
			return packet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 根据ID获取礼包信息
	 * @param packetId
	 * @return
	 */
	public PacketVO getPacketVOCache(long packetId){
		// Cache-aside read: a hit is parsed back from JSON, and a miss builds the VO and stores
		// it. A null VO is not stored, so a missing packet is looked up again on every call.
		Object obj = PreferentialServiceBuz.getService().getPreferentialCacheService()
				.get(PreferentialConstants.PACKET_CACHE_KEY+packetId);
		if (obj != null) {
			return JSON.parseObject(obj.toString(),PacketVO.class);
		}
		PacketVO vo = this.getPacketVO(packetId);
		if (vo != null) {
			PreferentialServiceBuz.getService().getPreferentialCacheService()
				.set(PreferentialConstants.PACKET_CACHE_KEY+packetId, JSON.toJSONString(vo));
		}
		return vo;
	}
	
	/**
	 * 根据礼包实体获取礼包信息
	 * @param packet
	 * @return
	 */
	public PacketVO getPacketVOCache(PreferentialPacketEntity packet){
		if (packet == null) {
			return null;
		}
		// Only the entity's id is used on a hit, so the stored JSON is returned even if the given
		// entity has changed since it was cached; removePacketCache(id) forces a rebuild.
		Object obj = PreferentialServiceBuz.getService().getPreferentialCacheService()
				.get(PreferentialConstants.PACKET_CACHE_KEY+packet.getId());
		if (obj != null) {
			return JSON.parseObject(obj.toString(),PacketVO.class);
		}
		PacketVO vo = this.getPacketVO(packet);
		if (vo != null) {
			PreferentialServiceBuz.getService().getPreferentialCacheService()
				.set(PreferentialConstants.PACKET_CACHE_KEY+packet.getId(), JSON.toJSONString(vo));
		}
		return vo;
	}
	
	
	
	/**
	 * 根据ID获取扩展对象
	 * @param packetId
	 * @return
	 */
	public PacketVO getPacketVO(long packetId){
		// A failed lookup is printed and leaves packet null, so the call below returns null.
		PreferentialPacketEntity packet = null;
		try {
			packet = PreferentialServiceBuz.getService().getPreferentialPacketService().getPreferentialPacket(packetId);
			if (packet == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.getPacketVO(packet);
	}
	
	/**
	 * 获取礼包信息扩展类
	 * @param packet
	 * @return
	 */
	public PacketVO getPacketVO(PreferentialPacketEntity packet){
		try {
			if (packet == null) {
				return null;
			}
			
			// Copies the entity's fields into the VO and also keeps the raw entity on it.
			PacketVO vo = EntityUtils.transferEntity(packet, PacketVO.class);
			vo.setEntity(packet);
			
			//查询礼包的关系
			List<PreferentialRelationEntity> relationList = PreferentialServiceBuz.getService()
					.getPreferentialRelationService().getPreferentialRelationByPacketId(packet.getId());
			
			vo = this.convertRelationToVO(vo,relationList);
			
			long currentTime = System.currentTimeMillis();
			
			// Effect type 0 shows the fixed effect date, and 1 shows the label for the user's
			// fetch day; any other value leaves effectName unset.
			if (packet.getEffectType() == 0) {
				vo.setEffectName(dateFormat.format(packet.getEffectDate()));
			}else if (packet.getEffectType() == 1){
				vo.setEffectName("用户领取日");
			}
			
			// Invalid type 0 is a fixed expiry date, and a date already in the past sets status 1.
			if (packet.getInvalidType() == 0) {
				vo.setInvalidName(dateFormat.format(packet.getInvalidDate()));
				if(packet.getInvalidDate().getTime() < currentTime){
					 //已失效
					vo.setStatus(1);
				}
			}else if (packet.getInvalidType() >= 1){
				// Types of 1 and above store the number of days after fetching plus one, for
				// example 8 gives the label with 7 days; negative values leave invalidName unset.
				vo.setInvalidName("领取日起顺延" + (packet.getInvalidType()-1)+"天");
			}
			return vo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 将礼包的抽象关系类转换为vo类
	 * @param vo
	 * @param relationList
	 * @return
	 */
	public PacketVO convertRelationToVO(PacketVO vo,List<PreferentialRelationEntity> relationList){
		// Each name is appended with a trailing comma, which is stripped after the loop.
		StringBuffer productName = new StringBuffer();
		StringBuffer areaName = new StringBuffer();
		StringBuffer providerName = new StringBuffer();
		
		Map<String,LvzProductEntity> productMap = this.getProductMapCache();
		Map<Integer,BFAreasEntity> areaMap = this.getAreaMapCache();
		Map<Long, LvzProviderServiceEntity> providerMap = this.getProviderMapCache();
		
		// Relation type 0 is a preferential unit, 1 a product, 2 an area and 3 a provider. A
		// target that cannot be resolved is skipped with continue, so it adds neither a list entry
		// nor a name.
		for (PreferentialRelationEntity relation : relationList) {
			//处理优惠单元的信息。
			if (relation.getType()==0) {
				PreferentialUnitEntity unit = null;
				try {
					//根据关系的targetID获取优惠单元
					unit = PreferentialServiceBuz.getService().getPreferentialUnitService().getPreferentialUnit(Long.parseLong(relation.getTargetId()));
				} catch (Exception e) { }
				if (unit == null) {
					continue;
				}
				//优惠单元集合
				List<UnitVO> unitList = vo.getSuitUnit();
				
				// A null or empty list on the VO is replaced by a new one and set back, so entries
				// of the same type accumulate across relations.
				if (CollectionUtils.isEmpty(unitList)) {
					unitList = new ArrayList<UnitVO>();
				}
				//转换为vo类
				unitList.add(UnitVO.convert(unit));
				//设置优惠单元集合
				vo.setSuitUnit(unitList);
			}
			//处理产品信息
			if(relation.getType()==1){
				//产品集合
				List<String> suitProduct = vo.getSuitProduct();
				if (CollectionUtils.isEmpty(suitProduct)) {
					suitProduct = new ArrayList<String>();
				}
				//判断是否适用全部商品
				if (PreferentialConstants.ALL_PRODUCT_KEY.equals(relation.getTargetId())) {
					productName.append("全部商品").append(",");
					//设置集合
					suitProduct.add(PreferentialConstants.ALL_PRODUCT_KEY);
					vo.setSuitProduct(suitProduct);
				}else{
					LvzProductEntity product = productMap.get(relation.getTargetId());
					if (product == null) {
						continue;
					}
					suitProduct.add(product.getProduct_code());
					vo.setSuitProduct(suitProduct);
					productName.append(product.getProduct_name()).append(",");
				}
			}
			//处理地区信息
			if (relation.getType()==2) {
				// The target id is parsed as an int area id. Only the last segment of joinname is
				// shown, for example "A,B,C" gives "C".
				BFAreasEntity area = areaMap.get(Integer.parseInt(relation.getTargetId()));
				if (area == null) {
					continue;
				}
				List<String> suitArea = vo.getSuitArea();
				if (CollectionUtils.isEmpty(suitArea)) {
					suitArea = new ArrayList<String>();
				}
				suitArea.add(area.getAreaid()+"");
				vo.setSuitArea(suitArea);
				String[] name = area.getJoinname().split(",");
				areaName.append(name[name.length-1]).append(",");
			}
			//处理供应商信息
			if (relation.getType()==3) {
				// The target id is parsed as a long provider id, and the list stores provider_id
				// as text.
				LvzProviderServiceEntity provider = providerMap.get(Long.parseLong(relation.getTargetId()));
				if (provider == null) {
					continue;
				}
				List<String> suitProvider = vo.getSuitProvider();
				if (CollectionUtils.isEmpty(suitProvider)) {
					suitProvider = new ArrayList<String>();
				}
				suitProvider.add(provider.getProvider_id()+"");
				vo.setSuitProvider(suitProvider);
				providerName.append(provider.getProvider_name()).append(",");
			}
		}
		//获取产品信息名
		String productNameStr = StringUtils.isNotBlank(productName.toString())?productName.substring(0, productName.length()-1):"";
		//并设置产品名称
		vo.setSuitProductName(productNameStr);
		//获取地区名称信息
		String areaNameStr = StringUtils.isNotBlank(areaName.toString())?areaName.substring(0, areaName.length()-1):"";
		//设置地区名称
		vo.setSuitAreaName(areaNameStr);
		String providerNameStr = StringUtils.isNotBlank(providerName.toString())?providerName.substring(0, providerName.length()-1):"";
		vo.setSuitProviderName(providerNameStr);
		return vo;
	}
	
	
	/**
	 * 获取产品列表缓存
	 * @return
	 */
	public Map<String, LvzProductEntity> getProductMapCache(){
		try {
			
			// Returns the CacheUtils map when present. Otherwise it loads on-sale products
			// (sale_state > 0), up to 10000 in product_code order, and returns what
			// setProductMapCache gives back. An empty result or any exception gives null.
			Map<String, LvzProductEntity>  map = CacheUtils.getProdcutMapCache();
			
			if (map != null) {
				return map;
			}
			//查询在售产品
			List<LvzProductEntity> products = PreferentialServiceBuz.getService().getProductService()
					.getProductEntityList("sale_state > 0", 1, 10000, "product_code asc");
			if (CollectionUtils.isEmpty(products)) {
				return null;
			}
			return CacheUtils.setProductMapCache(products);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取供应商的map
	 * @return
	 */
	public Map<Long, LvzProviderServiceEntity> getProviderMapCache(){
		try {
			
			// Same pattern for providers with provider_state = 1, up to 100000 in provider_id
			// order.
			Map<Long, LvzProviderServiceEntity>  map = CacheUtils.getProviderMapCache();
			
			if (map != null) {
				return map;
			}
			List<LvzProviderServiceEntity> providerList = PreferentialServiceBuz.getService().getProviderService()
				.getListByCondition("provider_state = 1", 1, 100000, "provider_id asc");
			if (CollectionUtils.isEmpty(providerList)) {
				return null;
			}
			return CacheUtils.setProviderMapCache(providerList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取地区缓存
	 * @return
	 */
	public Map<Integer, BFAreasEntity> getAreaMapCache(){
		try {
			
			// Same pattern for areas: every row in page 1 of up to 1000, with no ordering.
			Map<Integer, BFAreasEntity> map = CacheUtils.getAreaMap();
			
			if (map != null) {
				return map;
			}
			
			List<BFAreasEntity> list = PreferentialServiceBuz.getService().getAreaService()
					.getAeasEntity("1=1",1,1000,"");
			
			if (CollectionUtils.isEmpty(list)) {
				return null;
			}
			
			return CacheUtils.setAreaMapCache(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 移除缓存礼包数据
	 */
	public void removePacketCache(){
		try {
			// Deletes the cache key of each packet in page 1 of up to 1000. The catch is outside
			// the loop, so an exception ends the remaining deletions silently.
			List<PreferentialPacketEntity> packetList = PreferentialServiceBuz
					.getService().getPreferentialPacketService()
					.getPageOfPacketEntity("1=1", 1, 1000, "");
			if (CollectionUtils.isEmpty(packetList)) {
				return;
			}
			for (PreferentialPacketEntity packet : packetList) {
				this.removePacketCache(packet.getId());
				System.out.println("remove packet cache :" + packet.getId());
			}
		} catch (Exception e) { }
		
	}
	
	/**
	 * 移除指定礼包的缓存
	 * 
	 * @param id
	 */
	public void removePacketCache(long id) {
		// After this, the next getPacketVOCache for the id misses and rebuilds the VO from the
		// services.
		PreferentialServiceBuz.getService().getPreferentialCacheService()
				.delete(PreferentialConstants.PACKET_CACHE_KEY + id);
	}
	
	/**
	 * 根据优惠券使用途径获取优惠券信息
	 * @param useway
	 * @return
	 */
	public List<PacketVO> getPacketByUseway(int useway){
		
		List<PreferentialPacketEntity> packetEntityList = null;
		try {
			//查询该使用途径下的有效礼包
			packetEntityList = PreferentialServiceBuz.getService()
					.getPreferentialPacketService()
					.getPageOfPacketEntity("use_way =" + useway + " and status = 1", 1, 1000, "id desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (CollectionUtils.isEmpty(packetEntityList)) {
			return null;
		}
		List<PacketVO> voList = new ArrayList<PacketVO>();
		
		//循环实体对象,转换为vo对象
		for (PreferentialPacketEntity packet : packetEntityList) {
			// Each packet goes through the cache, and packets whose VO cannot be built are
			// dropped.
			PacketVO vo = this.getPacketVOCache(packet);
			if (vo != null) {
				voList.add(vo);
			}
		}
		voList = this.groupPacketVOList(voList);
		return voList;
	}
	
	/**
	 * 礼包数据分类整理
	 * @param list
	 * @return
	 */
	public List<PacketVO> groupPacketVOList(List<PacketVO> list){
		// Status-1 VOs with a passed fixed expiry date become status -1 and go to the invalid
		// band. Those with totalCount minus fetchCount above 0 stay claimable; for example, 10
		// minus 10 is 0, so that VO becomes status -1 and used up. Any other status goes to
		// invalid unchanged. The output order is claimable, used-up, then invalid.
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		List<PacketVO> normalList = new ArrayList<PacketVO>();
		List<PacketVO> invalidList = new ArrayList<PacketVO>();
		List<PacketVO> noAvailableList = new ArrayList<PacketVO>();
		//循环将礼包分组
		for (PacketVO vo : list) {
			//根据状态先将已失效的礼包放入 invalid中
			if(vo.getStatus() == 1){
				//验证日期
				if (vo.getInvalidType() == 0) {
					//如果已过期,就放到无效数组中
					if(vo.getInvalidDate().getTime() < System.currentTimeMillis()){
						//将状态改为-1
						vo.setStatus(-1);
						invalidList.add(vo);
						continue;
					}
				}
				//如果可领的数量大于领取的数量,就放入到normal列表中
				if (vo.getTotalCount()-vo.getFetchCount() > 0) {
					normalList.add(vo);
				}else{
					//将状态改为-1
					vo.setStatus(-1);
					//若已领完,将其放入不可领列表中
					noAvailableList.add(vo);
				}
			}else{ //否则放入到无效列表中
				invalidList.add(vo);
			}
		}
		//最终返回的有序的集合
		List<PacketVO> resList = new ArrayList<PacketVO>();
		//排序normal列表，并将排序的集合加入结果列表中
		normalList = this.sortPacketVOList(normalList);
		// sortPacketVOList returns null for an empty band, hence the null check.
		if (normalList != null && normalList.size() > 0) {
			resList.addAll(normalList);
		}
		//排序noavailable列表，并将排序的集合加入结果列表中
		noAvailableList = this.sortPacketVOList(noAvailableList);
		if (noAvailableList != null && noAvailableList.size() > 0) {
			resList.addAll(noAvailableList);
		}
		
		//排序失效列表，并将排序的集合加入结果列表中
		invalidList = this.sortPacketVOList(invalidList);
		if (invalidList != null && invalidList.size() > 0) {
			resList.addAll(invalidList);
		}
		
		return resList;
	}
	
	/**
	 * 将vo集合按照Id降序排列
	 * @param list
	 * @return
	 */
	public List<PacketVO> sortPacketVOList(List<PacketVO> list) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		// Sorts in place by id, largest first, for example ids 3, 7, 5 become 7, 5, 3.
		Collections.sort(list,new Comparator<PacketVO>() {
			@Override
			public int compare(PacketVO o1, PacketVO o2) {
				Long v1 = o1.getId();
				Long v2 = o2.getId();
				return v2.compareTo(v1);
			}
		});
		return list;
	}
	
	
	/**
	 * 对列表页面分页处理
	 * @param list
	 * @param page
	 * @param length
	 * @return
	 */
	public List<PacketVO> getPagePacketVOList(List<PacketVO> list,int page,int length){
		if(CollectionUtils.isEmpty(list)){
			return null;
		}
		// Pages start at 1, and page 0 or below is treated as 1.
		if (page <= 0) {
			page = 1;
		}
		//开始和结束索引
		int startIndex = (page-1)*length;
		int endIndex = page*length;
		if(startIndex > list.size()){
			return null;
		}
		if(endIndex > list.size()){
			endIndex = list.size();
		}
		List<PacketVO> resList = new ArrayList<PacketVO>();
		for (int i = startIndex; i < endIndex; i++) {
			PacketVO vo = list.get(i);
			// Null entries inside the page are skipped, so a page can hold fewer than length
			// items.
			if (vo!=null) {
				resList.add(vo);
			}
		}
		return resList;
	}
}
