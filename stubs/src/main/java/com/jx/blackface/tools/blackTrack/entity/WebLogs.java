package com.jx.blackface.tools.blackTrack.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the log tool: gathers a call's params and prints them with its class and method as one
 * line on standard output.
 */
public class WebLogs {
    private final Class<?> type;
    private final String method;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private WebLogs(Class<?> type, String method) {
        this.type = type;
        this.method = method;
    }

    public static WebLogs getIntanse(Class<?> type, String method) {
        return new WebLogs(type, method);
    }

    public WebLogs putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void printInfoLog() {
        System.out.println(type.getSimpleName() + "." + method + " " + params);
    }

    public void printInfoLog(Exception e) {
        System.out.println(type.getSimpleName() + "." + method + " " + params + " " + e);
    }
}
