package com.ys.ezdatasource.db;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stands in for the maker's data-source library (com.ys.ezdatasource): a query of a local table,
 * here a set of "field equals value" conditions that all must hold.
 */
public class Query {

    private final Map<String, Object> equals = new LinkedHashMap<>();

    public Query equalTo(String field, Object value) {
        equals.put(field, value);
        return this;
    }

    public Map<String, Object> getConditions() {
        return equals;
    }
}
