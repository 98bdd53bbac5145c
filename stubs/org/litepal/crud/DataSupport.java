// Stand-in for LitePal (org.litepal, not served here): base class of the stored beans. Each bean class
// is a table named after it, made from its instance fields (int/long/boolean as INTEGER, String as
// TEXT, List<String> as a JSON array in TEXT) plus an autoincrement id; rows come back in insertion
// order. Conditions are a where clause followed by its bound values, e.g. ("date=?", "2024-3-5").
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /**
     * This returns nothing and never sets the new row's id on the bean; LitePal's save returns a
     * boolean and records that id on the object.
     */
    public void save() {
        table(getClass()).insert(getClass().getSimpleName(), null, values());
    }

    /** Writes every field of this object into the rows matching the conditions. */
    public int updateAll(String... conditions) {
        // Every field is written, default values included; LitePal's updateAll skips fields still
        // at their default value unless setToDefault names them.
        return table(getClass()).update(getClass().getSimpleName(), values(), clause(conditions), args(conditions));
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static class Query {
        private final String[] conditions;

        Query(String... conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> rows = new ArrayList<>();
            try (Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                    args(conditions), null, null, "id")) {
                while (c.moveToNext()) {
                    T row = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndexOrThrow(f.getName());
                        Class<?> type = f.getType();
                        if (type == int.class) {
                            f.setInt(row, c.getInt(i));
                        } else if (type == long.class) {
                            f.setLong(row, c.getLong(i));
                        } else if (type == boolean.class) {
                            f.setBoolean(row, c.getInt(i) != 0);
                        } else if (type == List.class) {
                            f.set(row, c.isNull(i) ? null : list(c.getString(i)));
                        } else {
                            f.set(row, c.getString(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException | JSONException e) {
                throw new RuntimeException(e);
            }
            return rows;
        }
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v instanceof List) {
                    v = new JSONArray((List<?>) v).toString();
                } else if (v instanceof Boolean) {
                    v = (Boolean) v ? 1 : 0;
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static List<String> list(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** The database, with the class's table created if missing. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        // The table is created on demand before each operation, from the bean's fields; LitePal
        // builds its tables from the classes listed in litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> type = f.getType();
            sql.append(", ").append(f.getName()).append(type == String.class || type == List.class ? " TEXT" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
