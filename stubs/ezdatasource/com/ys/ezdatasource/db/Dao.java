package com.ys.ezdatasource.db;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/*
 * Stands in for the maker's data-source library (com.ys.ezdatasource): a local table of one
 * model class, kept in memory; rows are matched on their fields by name.
 */
public class Dao<T> {

    private final List<T> rows = new ArrayList<>();

    public synchronized void insert(T row) {
        rows.add(row);
    }

    public synchronized List<T> select(Query query) {
        List<T> found = new ArrayList<>();
        for (T row : rows) {
            if (matches(row, query)) found.add(row);
        }
        return found;
    }

    /** The first row the query matches, or null. */
    public synchronized T selectOne(Query query) {
        for (T row : rows) {
            if (matches(row, query)) return row;
        }
        return null;
    }

    private static boolean matches(Object row, Query query) {
        for (Map.Entry<String, Object> e : query.getConditions().entrySet()) {
            if (!Objects.equals(read(row, e.getKey()), e.getValue())) return false;
        }
        return true;
    }

    private static Object read(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(row);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
