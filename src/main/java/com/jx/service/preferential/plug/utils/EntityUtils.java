/*
 * Copies bean properties by name from any object into a new instance of a given class, using
 * java.beans introspection, and fails as a whole if construction or any single copy fails.
 */
package com.jx.service.preferential.plug.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * 实体转换工具
 */
public class EntityUtils {

    /**
     * 新建一个type对象，把source中同名且类型相符的可读属性复制过去，其余属性保持默认
     */
    public static <T> T transferEntity(Object source, Class<T> type) {
        try {
            T target = type.getDeclaredConstructor().newInstance();
            PropertyDescriptor[] sourceProperties = Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors();
            for (PropertyDescriptor to : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                // Read-only target properties are skipped, such as the class property that every
                // bean reports.
                if (to.getWriteMethod() == null) {
                    continue;
                }
                for (PropertyDescriptor from : sourceProperties) {
                    // Types must be assignable, so primitives match only exactly: an int source
                    // property is not copied into a long target.
                    if (from.getName().equals(to.getName()) && from.getReadMethod() != null
                            && to.getPropertyType().isAssignableFrom(from.getPropertyType())) {
                        to.getWriteMethod().invoke(target, from.getReadMethod().invoke(source));
                    }
                }
            }
            return target;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot transfer " + source + " to " + type.getName(), e);
        }
    }
}
