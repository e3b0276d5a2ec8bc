/*
 * Stand-in for the LitePal library (org.litepal), written for this app on Android's SQLite.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;
import org.litepal.crud.async.SaveExecutor;

import java.util.Arrays;
import java.util.Collection;

/**
 * Static access to the models' tables in the app's "litepal.db". Conditions are an SQL fragment
 * with ? placeholders followed by the values bound to them; no conditions means every row.
 * Columns are named like the model fields, and SQLite matches them in any case.
 */
public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * Remembers the application; the database is opened on first use. Called again (with a new
     * application), the next use opens the database anew.
     */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
        ModelTable.reset();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(selection(conditions), args(conditions));
    }

    /**
     * Sets values (keyed by column name) in the matching rows; returns how many rows changed.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = ModelTable.ensure(modelClass);
        return getDatabase().update(table, values, selection(conditions), args(conditions));
    }

    /**
     * Deletes the matching rows; returns how many were deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = ModelTable.ensure(modelClass);
        return getDatabase().delete(table, selection(conditions), args(conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        String table = ModelTable.ensure(modelClass);
        String where = selection(conditions);
        String sql = "SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where);
        return DatabaseUtils.longForQuery(getDatabase(), sql, args(conditions)) > 0;
    }

    /**
     * Saves each model in one transaction. A model the database refuses (such as a duplicate in a
     * unique column) is left out and the others are kept; the result is true only when every
     * model was saved.
     */
    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        SQLiteDatabase db = getDatabase();
        boolean all = true;
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                if (!model.save()) {
                    all = false;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return all;
    }

    /**
     * saveAll on a background thread; listen on the result to hear how it ended.
     */
    public static SaveExecutor saveAllAsync(Collection<? extends LitePalSupport> models) {
        return new SaveExecutor(models);
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
