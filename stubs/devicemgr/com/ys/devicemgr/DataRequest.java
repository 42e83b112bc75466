// Stands in for the maker's device-manager library (com.ys.devicemgr): one value of the device store,
// read from the phone (local) or from the cloud (remote). There is no device cloud here, so a remote
// read gives what the store holds. (Java, as the library is: callers see the value as a platform type.)
package com.ys.devicemgr;

import android.os.Handler;
import android.os.Looper;

import com.ys.ezdatasource.AsyncListener;
import com.ys.ezdatasource.From;

import kotlin.jvm.functions.Function0;

public class DataRequest<T> {

    private final Function0<T> read;

    DataRequest(Function0<T> read) {
        this.read = read;
    }

    /** The stored value, or null. */
    public T local() {
        return read.invoke();
    }

    public T remote() {
        return read.invoke();
    }

    public T get() {
        return read.invoke();
    }

    /** Reads the value on a worker thread and hands it (or the failure) to listener on the main thread. */
    public void asyncRemote(final AsyncListener<T, Throwable> listener) {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                T value = remote();
                main.post(() -> listener.onResult(value, From.REMOTE));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }
}
