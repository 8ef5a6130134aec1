package com.jx.spat.gaea.client.proxy.builder;

import com.jx.stubs.PreferentialServer;
import com.jx.stubs.SellServer;
import com.jx.stubs.ServiceCoreServer;
import com.jx.stubs.UserCenterServer;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the RPC client: instead of a proxy to a remote server, it hands back the in-process
 * server of the group named by the url's host, tcp://group/ServiceName.
 */
public class ProxyFactory {
    private static final Map<String, Object> SERVERS = Map.of("preferential", new PreferentialServer(),
            "sellcore", new SellServer(), "servicecore", new ServiceCoreServer(), "usercenter", new UserCenterServer());

    public static <T> T create(Class<T> type, String url) {
        return type.cast(SERVERS.get(URI.create(url).getHost()));
    }
}
