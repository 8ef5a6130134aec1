package com.jx.service.preferential.contract;

/**
 * Stand-in contract of the preferential service's activities; the plug calls none of its members.
 */
public interface IPreferentialActivityService {
}
