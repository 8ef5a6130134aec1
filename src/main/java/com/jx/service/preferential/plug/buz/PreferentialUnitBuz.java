package com.jx.service.preferential.plug.buz;

/**
 * Singleton with no members. getInstance builds it once under the lock.
 */
public class PreferentialUnitBuz {
	private static PreferentialUnitBuz newstance=null;
	private static Object lock=new Object();

	public static PreferentialUnitBuz getInstance()
	{
		if (newstance == null) {
			synchronized(lock){
				if (newstance == null) {
					newstance = new PreferentialUnitBuz();
				}
			}
		}  
		return newstance;
	}
}
