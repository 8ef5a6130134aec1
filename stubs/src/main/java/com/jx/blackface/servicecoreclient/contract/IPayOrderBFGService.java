package com.jx.blackface.servicecoreclient.contract;

/**
 * Stand-in contract of the service core's pay orders; the plug calls none of its members.
 */
public interface IPayOrderBFGService {
}
