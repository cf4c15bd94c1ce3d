/*
 * One eagerly created instance, returned by getInstance; no other state.
 */
package com.torvenix.mtdz.android.navigation;

public class SingletonHolderA {
    private static SingletonHolderA instance = new SingletonHolderA();
    public static SingletonHolderA getInstance() {
        return instance;
    }
}
