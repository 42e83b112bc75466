// Stands in for the maker's data-source library (com.ys.ezdatasource): where a delivered value came from.
package com.ys.ezdatasource;

public enum From {
    LOCAL,
    REMOTE
}
