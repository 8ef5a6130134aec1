/*
 * Eagerly created singleton whose static getService() gives the buz classes the RSBLL instance
 * through which they reach their services.
 */
package com.jx.service.preferential.plug.buz;

import com.jx.service.preferential.plug.frame.RSBLL;

public class PreferentialServiceBuz {
	private static PreferentialServiceBuz instance=new PreferentialServiceBuz();
	
	public static PreferentialServiceBuz getInstance()
	{
		return instance;
	}
	
	public static RSBLL getService()
	{
		return RSBLL.getInstance();
	}
}
