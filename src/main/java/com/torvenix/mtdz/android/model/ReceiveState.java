/*
 * Single-method callback receiving an int for a delete state.
 */
package com.torvenix.mtdz.android.model;

public interface ReceiveState {
    void ReceiveDeleteState(int p);
}
