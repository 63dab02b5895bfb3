package com.talvilia.box.blind.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small local store of JSON rows (the message lists), one SQLite database per user. Each table
 * keeps its rows in insertion order; a table handle keeps its sort and limit between calls.
 */
public class DB {
    public enum SORT {ASC, DESC}

    private static final Map<String, Table> tables = new HashMap<>();
    private static Helper helper;
    private static String currentName;
    private static Context currentContext;
    private static boolean debug;

    /**
     * Opens (creating if needed) the database of dbName, e.g. the user's id. Repeated calls with
     * the same name keep it; another name switches to that database. debug logs each statement.
     */
    public static synchronized void init(Context context, String dbName, int version, boolean debug) {
        String name = "talvilia_" + (dbName == null || dbName.isEmpty() ? "guest" : dbName.replaceAll("[^A-Za-z0-9_-]", "_")) + ".db";
        DB.debug = debug;
        Context app = context.getApplicationContext();
        if (helper != null && name.equals(currentName) && app == currentContext) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        helper = new Helper(app, name, Math.max(version, 1));
        currentName = name;
        currentContext = app;
    }

    /**
     * The same handle for a name until the database is switched.
     */
    public static synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(helper, name);
            tables.put(name, table);
        }
        return table;
    }

    private static void log(String msg) {
        if (debug) {
            Log.d("DB", msg);
        }
    }

    public static class Table {
        private final Helper helper;
        private final String name;
        private boolean allowDuplicate = true;
        private SORT sort = SORT.ASC;
        private int offset = -1;
        private int count = -1;
        private boolean created;

        Table(Helper helper, String name) {
            this.helper = helper;
            this.name = name;
        }

        private SQLiteDatabase db() {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!created) {
                db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
                created = true;
            }
            return db;
        }

        public Table setAllowDuplicate(boolean allow) {
            this.allowDuplicate = allow;
            return this;
        }

        /** Appends a row; a row equal to a stored one is skipped unless duplicates are allowed. */
        public void add(DBData data) {
            synchronized (DB.class) {
                SQLiteDatabase db = db();
                String text = data.toString();
                if (!allowDuplicate) {
                    Cursor c = db.rawQuery("SELECT 1 FROM \"" + name + "\" WHERE data = ? LIMIT 1", new String[]{text});
                    try {
                        if (c.moveToFirst()) {
                            return;
                        }
                    } finally {
                        c.close();
                    }
                }
                ContentValues values = new ContentValues();
                values.put("data", text);
                db.insert("\"" + name + "\"", null, values);
                log("add " + name + ": " + text);
            }
        }

        /** DESC: newest first. */
        public Table setSort(SORT sort) {
            this.sort = sort == null ? SORT.ASC : sort;
            return this;
        }

        /** Stays on the table until cleanLimit. */
        public Table limit(int offset, int count) {
            this.offset = Math.max(offset, 0);
            this.count = Math.max(count, 0);
            return this;
        }

        public void cleanLimit() {
            offset = -1;
            count = -1;
        }

        public List<DBData> find() {
            synchronized (DB.class) {
                List<DBData> list = new ArrayList<>();
                String limit = count >= 0 ? offset + "," + count : null;
                Cursor c = db().query("\"" + name + "\"", new String[]{"data"}, null, null, null, null,
                        "_id " + (sort == SORT.DESC ? "DESC" : "ASC"), limit);
                try {
                    while (c.moveToNext()) {
                        list.add(new DBData(c.getString(0)));
                    }
                } finally {
                    c.close();
                }
                log("find " + name + ": " + list.size());
                return list;
            }
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are created on first use
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
