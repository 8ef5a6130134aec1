package com.jx.service.preferential.plug.utils;

/**
 * Holds shared keys: the code that means all products, and the packet cache key prefix.
 */
public class PreferentialConstants {

    /***
     * 代表所有商品
     */
    public static String ALL_PRODUCT_KEY = "999999";


    /**
     * 红包缓存key前缀
     */
    public static String PACKET_CACHE_KEY = "preferential_new_packet_";
}
