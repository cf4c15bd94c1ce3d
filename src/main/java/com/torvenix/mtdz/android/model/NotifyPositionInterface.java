/*
 * Listener taking an item position, with one method to notify and one for deletion.
 */
package com.torvenix.mtdz.android.model;

public interface NotifyPositionInterface {
    void notify(int position);
    void DeleteNotify(int position);

}
