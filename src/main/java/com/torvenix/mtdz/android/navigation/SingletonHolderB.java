/*
 * Same eager single-instance pattern: built at class load, returned by getInstance.
 */
package com.torvenix.mtdz.android.navigation;

public class SingletonHolderB {
	//在自己内部定义自己一个实例，只供内部调用
	private static SingletonHolderB instance = new SingletonHolderB();
	public static SingletonHolderB getInstance() {
		return instance;
	}
}
