package com.jx.blackface.gaea.sell.contract;

/**
 * Stand-in contract of the sell service's product categories; the plug calls none of its members.
 */
public interface ILvzProductCateService {
}
