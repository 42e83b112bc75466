package unnamed

import androidx.lifecycle.MutableLiveData

/** Hands [value] to the observers of this live data on the main thread, from any thread. */
fun <T> MutableLiveData<T>.j(value: T) = postValue(value)
