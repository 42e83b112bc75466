// Stands in for the maker's data-source library (com.ys.ezdatasource): the value of a request that returns no data.
package com.ys.ezdatasource;

public final class Null {
    public static final Null INSTANCE = new Null();

    private Null() {
    }
}
