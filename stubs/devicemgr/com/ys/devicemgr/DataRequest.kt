// Stands in for the maker's device-manager library (com.ys.devicemgr): one value of the device store,
// read from the phone (local) or from the cloud (remote). There is no device cloud here, so a remote
// read gives what the store holds.
package com.ys.devicemgr

class DataRequest<T> internal constructor(private val read: () -> T?) {

    /** The stored value, or null. */
    fun local(): T? = read()

    fun remote(): T? = read()

    fun get(): T? = read()
}
