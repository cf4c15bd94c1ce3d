/*
 * Stand-in for the LitePal library (org.litepal.android:core, not served by any registry): a query
 * built by DataSupport.where(...).
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** SQL ORDER BY text, e.g. "id desc". */
    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager 为 true 时同时读出关联的对象。 */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataHandler.find(LitePal.getDatabase(), modelClass, conditions, order, isEager);
    }
}
