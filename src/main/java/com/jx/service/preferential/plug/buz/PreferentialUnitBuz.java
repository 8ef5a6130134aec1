/*
 * Holds only a lazily created singleton, built under a lock with the null check repeated inside,
 * so concurrent first calls create one instance.
 */
package com.jx.service.preferential.plug.buz;

public class PreferentialUnitBuz {
	private static PreferentialUnitBuz instance=null;
	private static Object lock=new Object();

	public static PreferentialUnitBuz getInstance()
	{
		if (instance == null) {
			synchronized(lock){
				if (instance == null) {
					instance = new PreferentialUnitBuz();
				}
			}
		}  
		return instance;
	}
}
