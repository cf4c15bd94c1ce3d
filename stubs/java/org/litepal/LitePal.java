/*
 * Stand-in for the LitePal library (org.litepal.android:core, not served by any registry): keeps
 * the Context and opens the database named in assets/litepal.xml, creating the tables of the
 * classes listed there.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /** A new Context (a new application start) also drops the open database. */
    public static synchronized void initialize(Context ctx) {
        context = ctx;
        database = null;
    }

    /**
     * Opens the database on first use: reads dbname and the mapping list of assets/litepal.xml
     * (version is not needed, missing tables and columns are added on demand).
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String dbName = null;
                java.util.List<Class<?>> mappings = new java.util.ArrayList<>();
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
                in.close();
                if (dbName == null) {
                    throw new IllegalStateException("litepal.xml names no dbname");
                }
                SQLiteDatabase db = context.openOrCreateDatabase(dbName.endsWith(".db") ? dbName : dbName + ".db",
                        Context.MODE_PRIVATE, null);
                for (Class<?> c : mappings) {
                    DataHandler.ensureTable(db, c);
                }
                database = db;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
        }
        return database;
    }
}
