// Stands in for the maker's data-source library (com.ys.ezdatasource): the callback of an asynchronous request,
// called on the UI thread with the result and where it came from, or with the error.
package com.ys.ezdatasource;

public abstract class AsyncListener<T, E> {
    public abstract void onResult(T result, From from);

    public void onError(E error) {
    }
}
