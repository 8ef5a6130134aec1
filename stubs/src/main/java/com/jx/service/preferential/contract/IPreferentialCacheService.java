package com.jx.service.preferential.contract;

/**
 * Stand-in contract of the preferential service's cache: get gives the value or null.
 */
public interface IPreferentialCacheService {
    Object get(String key);

    void set(String key, Object value);

    void delete(String key);
}
