/*
 * Stand-in for the LitePal library (org.litepal.android:core, not served by any registry): the
 * base class of stored entities, with the members the app calls. Rows live in Android's SQLite
 * (see DataHandler for the mapping).
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collection;

public class DataSupport {
    /** Row id; 0 until saved or read from the database. */
    long baseObjId;

    /** 保存（已保存过的则更新原行），失败返回 false。 */
    public boolean save() {
        try {
            DataHandler.save(LitePal.getDatabase(), this);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把本对象中与默认值不同的字段写入所有满足条件的行，conditions 为 {"a = ? and b = ?", 值1, 值2}，
     * 没有条件时更新全部；返回更新的行数。
     */
    public int updateAll(String... conditions) {
        return DataHandler.updateAll(LitePal.getDatabase(), this, conditions);
    }

    /** 在一个事务里保存全部对象；null 不保存任何对象。 */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection != null) {
            DataHandler.saveAll(LitePal.getDatabase(), collection);
        }
    }

    /** 删除满足条件的行（连同其列表关联的行），返回删除的行数。 */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.deleteAll(LitePal.getDatabase(), modelClass, conditions);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
