// Stands in for the maker's data-source library (com.ys.ezdatasource): the callback of a request that may deliver
// a local value first and the remote one after it, on the UI thread.
package com.ys.ezdatasource;

public abstract class AsyncFlowListener<T, E> {
    public void onLocal(T result) {
    }

    public abstract void onRemote(T result);

    public void onError(E error) {
    }
}
