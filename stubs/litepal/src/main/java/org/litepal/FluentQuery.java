/*
 * Stand-in for the LitePal library (the query LitePal.where returns), written for this app.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a model's table that match a condition, in id order.
 */
public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        String table = ModelTable.ensure(modelClass);
        Cursor cursor = LitePal.getDatabase().query(table, null, where, args, null, null, "id", limit);
        try {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(ModelTable.read(cursor, modelClass));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
