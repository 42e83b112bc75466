// Stands in for data binding's PropertyChangeRegistry (androidx.databinding:databinding-runtime, not
// served): the callbacks of an Observable, told which property changed. Built on databinding-common's
// CallbackRegistry, as the library's own one is.
package androidx.databinding

class PropertyChangeRegistry : CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void>(NOTIFIER) {

    fun notifyChange(observable: Observable, propertyId: Int) {
        notifyCallbacks(observable, propertyId, null)
    }

    companion object {
        private val NOTIFIER = object : NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
            override fun onNotifyCallback(callback: Observable.OnPropertyChangedCallback, sender: Observable, arg: Int, notUsed: Void?) {
                callback.onPropertyChanged(sender, arg)
            }
        }
    }
}
