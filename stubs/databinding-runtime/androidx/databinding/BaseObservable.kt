// Stands in for data binding's BaseObservable (androidx.databinding:databinding-runtime, not served): an
// Observable that tells its callbacks when a property changed.
package androidx.databinding

open class BaseObservable : Observable {

    @Transient
    private var callbacks: PropertyChangeRegistry? = null

    @Synchronized
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        (callbacks ?: PropertyChangeRegistry().also { callbacks = it }).add(callback)
    }

    @Synchronized
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks?.remove(callback)
    }

    fun notifyChange() {
        callbacks?.notifyCallbacks(this, 0, null)
    }
}
