/*
 * Stand-in for the LitePal library (org.litepal.android:core, not served by any registry): maps
 * entity classes onto SQLite tables by reflection and runs the reads and writes. Internal to the
 * stand-in; the app uses DataSupport.
 *
 * Mapping: table = simple class name, "id" = row id; one column per field of a basic type (numbers,
 * boolean, char, String, Date), named as the field; a field whose type extends DataSupport is a
 * column "<field>_fk" holding that row's id; a List of a DataSupport type is a column
 * "<Owner>_<field>_fk" in the element's table. Fields named id/_id, static fields and
 * {@code @Column(ignore = true)} fields are not stored. All values go in as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataHandler {
    /** Columns already known per table, for the database they were read from. */
    private static final Map<String, Set<String>> knownColumns = new HashMap<>();
    private static SQLiteDatabase knownDb;

    private DataHandler() {
    }

    static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /** The stored fields of c and its superclasses up to DataSupport. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || (column != null && column.ignore())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static boolean isIdField(Field f) {
        return "id".equalsIgnoreCase(f.getName()) || "_id".equalsIgnoreCase(f.getName());
    }

    /** SQLite type of a basic field, or null when the field is no plain column. */
    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        return null;
    }

    static boolean isModel(Type t) {
        return t instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) t);
    }

    /** The element class of a List field holding models, else null. */
    static Class<?> listElement(Field f) {
        if (Collection.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            if (isModel(arg)) return (Class<?>) arg;
        }
        return null;
    }

    static String listFk(Class<?> owner, Field f) {
        return table(owner) + "_" + f.getName() + "_fk";
    }

    /** Creates the table of c and the columns it needs, here and in the tables of its lists. */
    public static synchronized void ensureTable(SQLiteDatabase db, Class<?> c) {
        if (knownDb != db) {
            knownColumns.clear();
            knownDb = db;
        }
        String table = table(c);
        if (knownColumns.containsKey(table)) return;
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        knownColumns.put(table, columns);
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
        }
        cursor.close();
        for (Field f : fields(c)) {
            Class<?> element = listElement(f);
            if (element != null) {
                ensureTable(db, element);
                ensureColumn(db, table(element), listFk(c, f), "INTEGER");
            } else if (isModel(f.getType())) {
                ensureTable(db, f.getType());
                ensureColumn(db, table, f.getName() + "_fk", "INTEGER");
            } else if (!isIdField(f) && sqlType(f.getType()) != null) {
                ensureColumn(db, table, f.getName(), sqlType(f.getType()));
            }
        }
    }

    private static void ensureColumn(SQLiteDatabase db, String table, String column, String type) {
        Set<String> columns = knownColumns.get(table);
        if (columns.add(column.toLowerCase())) {
            db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" " + type);
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(c.getName() + " needs a constructor without arguments", e);
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) values.put(column, ((Number) v).doubleValue());
        else if (v instanceof Number) values.put(column, ((Number) v).longValue());
        else if (v instanceof Date) values.put(column, ((Date) v).getTime());
        else values.put(column, v.toString());
    }

    /**
     * The plain column values of o. With a template, only the fields whose value differs from the
     * template's are taken (an update then leaves the other columns alone).
     */
    private static ContentValues values(DataSupport o, DataSupport template) {
        ContentValues values = new ContentValues();
        for (Field f : fields(o.getClass())) {
            if (isIdField(f) || sqlType(f.getType()) == null) continue;
            Object v = get(f, o);
            if (template != null) {
                Object d = get(f, template);
                if (v == null ? d == null : v.equals(d)) continue;
            }
            put(values, f.getName(), v);
        }
        return values;
    }

    private static void setIdField(DataSupport o) {
        for (Field f : fields(o.getClass())) {
            if (!isIdField(f)) continue;
            Class<?> t = f.getType();
            if (t == long.class || t == Long.class) set(f, o, o.baseObjId);
            else if (t == int.class || t == Integer.class) set(f, o, (int) o.baseObjId);
        }
    }

    /** Inserts o, or updates its row when it was saved before; unsaved associated models are saved too. */
    static synchronized void save(SQLiteDatabase db, DataSupport o) {
        Class<?> c = o.getClass();
        ensureTable(db, c);
        ContentValues values = values(o, null);
        List<Field> lists = new ArrayList<>();
        for (Field f : fields(c)) {
            if (listElement(f) != null) {
                lists.add(f);
            } else if (isModel(f.getType())) {
                DataSupport other = (DataSupport) get(f, o);
                if (other != null && other.baseObjId == 0) save(db, other);
                put(values, f.getName() + "_fk", other == null ? null : other.baseObjId);
            }
        }
        String table = table(c);
        if (o.baseObjId <= 0 || db.update(table, values, "id = ?", new String[]{String.valueOf(o.baseObjId)}) == 0) {
            o.baseObjId = db.insertOrThrow(table, null, values);
        }
        setIdField(o);
        for (Field f : lists) {
            Collection<?> items = (Collection<?>) get(f, o);
            if (items == null) continue;
            ContentValues link = new ContentValues();
            link.put(listFk(c, f), o.baseObjId);
            for (Object item : items) {
                DataSupport child = (DataSupport) item;
                if (child.baseObjId == 0) save(db, child);
                db.update(table(child.getClass()), link, "id = ?", new String[]{String.valueOf(child.baseObjId)});
            }
        }
    }

    static synchronized void saveAll(SQLiteDatabase db, Collection<? extends DataSupport> models) {
        db.beginTransaction();
        try {
            for (DataSupport model : models) {
                save(db, model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Updates the rows matching conditions with the fields of o that differ from a new instance. */
    static synchronized int updateAll(SQLiteDatabase db, DataSupport o, String[] conditions) {
        ensureTable(db, o.getClass());
        ContentValues values = values(o, newInstance(o.getClass()));
        if (values.size() == 0) return 0;
        return db.update(table(o.getClass()), values, where(conditions), args(conditions));
    }

    /** Deletes the matching rows and the rows associated with them (fields and Lists of models). */
    static synchronized int deleteAll(SQLiteDatabase db, Class<?> c, String[] conditions) {
        ensureTable(db, c);
        String table = table(c);
        String where = where(conditions);
        String owners = " FROM \"" + table + "\"" + (where == null ? "" : " WHERE " + where) + ")";
        for (Field f : fields(c)) {
            Class<?> element = listElement(f);
            if (element != null) {
                db.delete(table(element), "\"" + listFk(c, f) + "\" IN (SELECT id" + owners, args(conditions));
            } else if (isModel(f.getType())) {
                db.delete(table(f.getType()), "id IN (SELECT \"" + f.getName() + "_fk\"" + owners, args(conditions));
            }
        }
        return db.delete(table, where, args(conditions));
    }

    /** Reads the matching rows; eager also loads the associated models (one level). */
    static synchronized <T> List<T> find(SQLiteDatabase db, Class<T> c, String[] conditions, String order, boolean eager) {
        ensureTable(db, c);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query("\"" + table(c) + "\"", null, where(conditions), args(conditions), null, null, order);
        try {
            while (cursor.moveToNext()) {
                T o = newInstance(c);
                DataSupport model = (DataSupport) o;
                model.baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field f : fields(c)) {
                    Class<?> element = listElement(f);
                    if (element != null) {
                        if (eager) {
                            List<?> items = find(db, element, new String[]{"\"" + listFk(c, f) + "\" = ?",
                                    String.valueOf(model.baseObjId)}, "id asc", false);
                            set(f, o, f.getType().isAssignableFrom(ArrayList.class) ? items : null);
                        }
                    } else if (isModel(f.getType())) {
                        int i = cursor.getColumnIndex(f.getName() + "_fk");
                        if (eager && i >= 0 && !cursor.isNull(i)) {
                            List<?> one = find(db, f.getType(), new String[]{"id = ?", cursor.getString(i)}, null, false);
                            set(f, o, one.isEmpty() ? null : one.get(0));
                        }
                    } else if (!isIdField(f) && sqlType(f.getType()) != null) {
                        int i = cursor.getColumnIndex(f.getName());
                        if (i >= 0 && !(cursor.isNull(i) && f.getType().isPrimitive())) {
                            set(f, o, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
                        }
                    }
                }
                setIdField(model);
                result.add(o);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == Date.class) return new Date(cursor.getLong(i));
        String s = cursor.getString(i);
        return s.isEmpty() ? '\0' : s.charAt(0);
    }
}
