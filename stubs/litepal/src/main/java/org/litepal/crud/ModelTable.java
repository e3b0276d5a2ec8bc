/*
 * Stand-in for the LitePal library, written for this app: how a model class maps to its table.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of a model class is named after the class in lower case and made on first use. It
 * has an "id INTEGER PRIMARY KEY AUTOINCREMENT" column and one column per non-static,
 * non-transient field (public or not) of a simple type, named like the field. A field called
 * id (in any case) is the id column itself.
 */
public final class ModelTable {

    /**
     * Only fields of these types get a column; LitePal itself also stores other field types,
     * java.util.Date among them, which this stub skips.
     */
    private static final Set<Class<?>> TYPES = new HashSet<Class<?>>(Arrays.<Class<?>>asList(
            String.class, int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class));

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> CREATED = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    private ModelTable() {
    }

    /**
     * Forgets which tables were made, for a newly opened database.
     */
    public static void reset() {
        CREATED.clear();
    }

    /**
     * Makes the table of modelClass if this is its first use, and returns its name. No lock is
     * held around the SQL, since CREATE TABLE IF NOT EXISTS may run twice.
     */
    public static String ensure(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.US);
        if (!CREATED.contains(modelClass)) {
            // An existing table is left as it is, so a field added to a model later gets no column
            // here; LitePal itself makes the tables of the classes listed in litepal.xml and
            // changes them when the version there is raised.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (isId(field)) continue;
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            sql.append(')');
            LitePal.getDatabase().execSQL(sql.toString());
            CREATED.add(modelClass);
        }
        return table;
    }

    /**
     * Makes a model of the cursor's current row.
     */
    public static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            int idIndex = cursor.getColumnIndex("id");
            ((LitePalSupport) model).baseObjId = cursor.getLong(idIndex);
            for (Field field : fields(modelClass)) {
                int index = isId(field) ? idIndex : cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) continue;
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    field.set(model, cursor.getInt(index) != 0);
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        }
    }

    /**
     * See LitePalSupport.save. A new model whose id field is set keeps that id as its row id.
     */
    static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        String table = ensure(modelClass);
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields(modelClass)) {
                if (isId(field)) {
                    idField = field;
                } else {
                    put(values, field.getName(), field.get(model));
                }
            }
            if (model.baseObjId > 0) {
                try {
                    if (db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
                        return true;
                    }
                } catch (SQLiteConstraintException e) {
                    return false;
                }
            }
            if (idField != null && ((Number) idField.get(model)).longValue() > 0) {
                values.put("id", ((Number) idField.get(model)).longValue());
            }
            // insert returns -1 when a constraint refuses the row
            long rowId = db.insert(table, null, values);
            if (rowId == -1) return false;
            model.baseObjId = rowId;
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(model, (int) rowId);
                } else {
                    idField.set(model, rowId);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException("cannot save " + modelClass.getName(), e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, (Boolean) value ? 1 : 0);
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || !TYPES.contains(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        return field.getName().equalsIgnoreCase("id")
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
