// Stands in for the maker's device-manager library (com.ys.devicemgr): one value of the device store,
// read from the phone (local) or from the cloud (remote). There is no device cloud here, so a remote
// read gives what the store holds.
package com.ys.devicemgr

import android.os.Handler
import android.os.Looper
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class DataRequest<T> internal constructor(private val read: () -> T?) {

    /** The stored value, or null. */
    fun local(): T? = read()

    fun remote(): T? = read()

    fun get(): T? = read()

    /** Reads the value on a worker thread and hands it (or the failure) to [listener] on the main thread. */
    fun asyncRemote(listener: AsyncListener<T, Throwable>) {
        Thread {
            val main = Handler(Looper.getMainLooper())
            try {
                val value = remote()
                main.post { listener.onResult(value, From.REMOTE) }
            } catch (e: Throwable) {
                main.post { listener.onError(e) }
            }
        }.start()
    }
}
