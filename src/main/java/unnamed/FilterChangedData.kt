package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Live data that a change is told through: l(value) sets it on the main thread, posts it elsewhere. */
class FilterChangedData<T> : MutableLiveData<T>() {
    fun l(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
