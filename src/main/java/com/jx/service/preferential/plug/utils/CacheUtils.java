/*
 * Keeps process-wide, time-limited in-memory caches for areas (as a tree and as an id map),
 * products by product code and providers by provider id. All of them live in public static fields.
 * Each cache pairs its value with the time of its last set. A getter returns null when its cache
 * is empty or older than UPDATE_TIMES_DIFFER, clearing the stale value, so the caller must reload
 * the data and store it back through the matching setter. Setters ignore null or empty input,
 * leaving the previous value in place. They write the value and its timestamp together under one
 * shared lock, while getters read without taking it.
 */
package com.jx.service.preferential.plug.utils;

import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;
import com.jx.service.preferential.plug.vo.TreeNodeVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class CacheUtils {
    /**
     * A single monitor guards the writes for all four caches, so setters for different caches also
     * wait on each other.
     */
    private static Object lock = new Object();

    /**
     * 缓存有效时间
     */
    public static long UPDATE_TIMES_DIFFER = 3600000L;

    /**
     * 地区map缓存
     */
    public static Map<Integer, BFAreasEntity> AREA_MAP_CACHE = null;
    /**
     * Zero until the first set; getters check the map for emptiness before looking at this time.
     */
    public static long AREA_MAP_CACHE_TIME = 0L;

    /**
     * 地区树缓存
     */
    public static List<TreeNodeVO<BFAreasEntity>> AREA_TREE_CACHE = null;
    public static long AREA_TREE_CACHE_TIME = 0L;


    /**
     * 获取地区树cache
     *
     * @return
     */
    public static List<TreeNodeVO<BFAreasEntity>> getAreaTreeCache() {
        // The emptiness check comes first, so a cache that was never set returns null without a
        // time comparison.
        if (CollectionUtils.isEmpty(AREA_TREE_CACHE)) {
            return null;
        }
        // Example: set at 10:00:00.000 and read at 11:00:00.001 gives a difference of 3600001,
        // which is greater than 3600000, so the tree is dropped and null is returned.
        if (System.currentTimeMillis() - AREA_TREE_CACHE_TIME > UPDATE_TIMES_DIFFER) {
            AREA_TREE_CACHE = null;
            return null;
        }
        return AREA_TREE_CACHE;
    }

    /**
     * 设置地区树cache
     *
     * @param list
     */
    public static void setAreaTreeCache(List<TreeNodeVO<BFAreasEntity>> list) {
        // An empty list is not stored, so an empty reload leaves any earlier tree and its
        // timestamp as they were.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        synchronized (lock) {
            CacheUtils.AREA_TREE_CACHE = list;
            CacheUtils.AREA_TREE_CACHE_TIME = System.currentTimeMillis();
        }
    }


    /**
     * 获取地区map cache
     *
     * @return
     */
    public static Map<Integer, BFAreasEntity> getAreaMap() {
        if (AREA_MAP_CACHE == null || AREA_MAP_CACHE.size() == 0) {
            return null;
        }
        if (System.currentTimeMillis() - AREA_MAP_CACHE_TIME > UPDATE_TIMES_DIFFER) {
            AREA_MAP_CACHE = null;
            return null;
        }
        return AREA_MAP_CACHE;
    }

    /**
     * 设置地区map cache
     *
     * @param list
     * @return
     */
    public static Map<Integer, BFAreasEntity> setAreaMapCache(List<BFAreasEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Keys are area ids; if two areas share an id, the later one in the list wins.
        Map<Integer, BFAreasEntity> map = new HashMap<>();
        for (BFAreasEntity area : list) {
            map.put(area.getAreaid(), area);
        }
        synchronized (lock) {
            AREA_MAP_CACHE = map;
            AREA_MAP_CACHE_TIME = System.currentTimeMillis();
        }
        return AREA_MAP_CACHE;
    }

    public static void setAreaMapCache(Map<Integer, BFAreasEntity> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        synchronized (lock) {
            CacheUtils.AREA_MAP_CACHE = map;
            CacheUtils.AREA_MAP_CACHE_TIME = System.currentTimeMillis();
        }
    }


    /**
     * 商品信息　product_code ->  entity
     */
    public static Map<String, LvzProductEntity> PRODUCT_MAP_CACHE = null;
    public static long PRODUCT_MAP_CACHE_TIME = 0L;

    public static Map<String, LvzProductEntity> getProdcutMapCache() {
        if (PRODUCT_MAP_CACHE == null || PRODUCT_MAP_CACHE.size() == 0) {
            return null;
        }
        if (System.currentTimeMillis() - PRODUCT_MAP_CACHE_TIME > UPDATE_TIMES_DIFFER) {
            PRODUCT_MAP_CACHE = null;
            return null;
        }
        return PRODUCT_MAP_CACHE;
    }

    public static Map<String, LvzProductEntity> setProductMapCache(List<LvzProductEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Map<String, LvzProductEntity> map = new HashMap<>();
        for (LvzProductEntity pro : list) {
            // Keys are product codes; a duplicate code keeps the last entity in the list.
            map.put(pro.getProduct_code(), pro);
        }
        // Delegates to the map overload so the lock and the timestamp are handled in one place.
        CacheUtils.setProductMapCache(map);
        return PRODUCT_MAP_CACHE;
    }

    public static void setProductMapCache(Map<String, LvzProductEntity> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        synchronized (lock) {
            CacheUtils.PRODUCT_MAP_CACHE = map;
            CacheUtils.PRODUCT_MAP_CACHE_TIME = System.currentTimeMillis();
        }
    }


    /**
     * 供应商信息 provider_id -> entity
     */
    public static Map<Long, LvzProviderServiceEntity> PROVIDER_MAP_CACHE = null;
    public static long PROVIDER_MAP_CACHE_TIME = 0L;

    public static Map<Long, LvzProviderServiceEntity> getProviderMapCache() {
        if (PROVIDER_MAP_CACHE == null || PROVIDER_MAP_CACHE.size() == 0) {
            return null;
        }
        if (System.currentTimeMillis() - PROVIDER_MAP_CACHE_TIME > UPDATE_TIMES_DIFFER) {
            PROVIDER_MAP_CACHE = null;
            return null;
        }
        return PROVIDER_MAP_CACHE;
    }

    public static Map<Long, LvzProviderServiceEntity> setProviderMapCache(List<LvzProviderServiceEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Map<Long, LvzProviderServiceEntity> map = new HashMap<>();
        for (LvzProviderServiceEntity pro : list) {
            // Keys are provider ids; a duplicate id keeps the last entity.
            map.put(pro.getProvider_id(), pro);
        }
        CacheUtils.setProviderMapCache(map);
        return PROVIDER_MAP_CACHE;
    }

    public static void setProviderMapCache(Map<Long, LvzProviderServiceEntity> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        synchronized (lock) {
            CacheUtils.PROVIDER_MAP_CACHE = map;
            CacheUtils.PROVIDER_MAP_CACHE_TIME = System.currentTimeMillis();
        }
    }


}
