package com.jx.service.preferential.plug.frame;

import com.jx.blackface.gaea.sell.contract.ILvzProductCateService;
import com.jx.blackface.gaea.sell.contract.ILvzProductService;
import com.jx.blackface.gaea.sell.contract.ILvzProviderService;
import com.jx.blackface.gaea.sell.contract.ILvzSellProductService;
import com.jx.blackface.gaea.usercenter.contract.IAreasService;
import com.jx.blackface.servicecoreclient.contract.IOrderBFGService;
import com.jx.blackface.servicecoreclient.contract.IPayOrderBFGService;
import com.jx.service.preferential.contract.IPreferentialAccountService;
import com.jx.service.preferential.contract.IPreferentialActivityService;
import com.jx.service.preferential.contract.IPreferentialApplyService;
import com.jx.service.preferential.contract.IPreferentialCacheService;
import com.jx.service.preferential.contract.IPreferentialPacketService;
import com.jx.service.preferential.contract.IPreferentialRelationService;
import com.jx.service.preferential.contract.IPreferentialUnitService;
import com.jx.spat.gaea.client.proxy.builder.ProxyFactory;

public class RSBLL {
    /**
     * Built once when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final RSBLL instance = new RSBLL();

    public static RSBLL getInstance() {
        return RSBLL.instance;
    }

    private static final String GAEA_PREFERENTIAL_NEW = "preferential";
    /**
     * Host part shared by the product category, provider, product and sell-product getters.
     */
    private static final String GAEA_SELL = "sellcore";
    /**
     * Host part shared by the order and pay-order getters.
     */
    private static final String GAEA_SERVICECORE = "servicecore";
    /**
     * Host part used only by getAreaService.
     */
    private static final String GAEA_UC = "usercenter";

    public IPreferentialAccountService getPreferentialAccountService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialAccountService";
        return ProxyFactory
                .create(IPreferentialAccountService.class, url);
    }

    public IPreferentialActivityService getPreferentialActivityService() {
        // The path segment here begins with a capital P, unlike the other preferential getters;
        // the address requested is exactly this spelling.
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/PreferentialActivityService";
        return ProxyFactory
                .create(IPreferentialActivityService.class, url);
    }

    public IPreferentialPacketService getPreferentialPacketService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialPacketService";
        return ProxyFactory
                .create(IPreferentialPacketService.class, url);
    }

    public IPreferentialApplyService getPreferentialApplyService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialApplyService";
        return ProxyFactory
                .create(IPreferentialApplyService.class, url);
    }

    public IPreferentialUnitService getPreferentialUnitService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialUnitService";
        return ProxyFactory
                .create(IPreferentialUnitService.class, url);
    }

    public IPreferentialCacheService getPreferentialCacheService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialCacheService";
        return ProxyFactory
                .create(IPreferentialCacheService.class, url);
    }

    public IPreferentialRelationService getPreferentialRelationService() {
        String url = "tcp://" + GAEA_PREFERENTIAL_NEW + "/preferentialRelationService";
        return ProxyFactory
                .create(IPreferentialRelationService.class, url);
    }

    /**
     * The sell getters differ only in the path segment, which carries the "Lvz" prefix of their
     * interface names.
     */
    public ILvzProductCateService getProductCateService() {
        String url = "tcp://" + GAEA_SELL + "/LvzProductCateService";
        return ProxyFactory
                .create(ILvzProductCateService.class, url);
    }

    public ILvzProviderService getProviderService() {
        String url = "tcp://" + GAEA_SELL + "/LvzProviderService";
        return ProxyFactory
                .create(ILvzProviderService.class, url);
    }

    public ILvzProductService getProductService() {
        String url = "tcp://" + GAEA_SELL + "/LvzProductService";
        return ProxyFactory
                .create(ILvzProductService.class, url);
    }

    public ILvzSellProductService getSellProductService() {
        String url = "tcp://" + GAEA_SELL + "/LvzSellProductService";
        return ProxyFactory
                .create(ILvzSellProductService.class, url);
    }

    /**
     * The servicecore paths end in "BFGService" to match the interface names they proxy.
     */
    public IOrderBFGService getOrderService() {
        String url = "tcp://" + GAEA_SERVICECORE + "/OrderBFGService";
        return ProxyFactory
                .create(IOrderBFGService.class, url);
    }

    public IPayOrderBFGService getPayOrderService() {
        String url = "tcp://" + GAEA_SERVICECORE + "/PayOrderBFGService";
        return ProxyFactory
                .create(IPayOrderBFGService.class, url);
    }

    public IAreasService getAreaService() {
        return ProxyFactory
                .create(IAreasService.class, "tcp://"
                        + GAEA_UC + "/AreasService");
    }
}
