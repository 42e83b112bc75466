/*
 * Gives a ViewModel the data-binding Observable contract by keeping listeners in a
 * PropertyChangeRegistry; subclasses call notifyPropertyChanged with a binding property id after a
 * change, and registered callbacks receive this view model as sender.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.binding

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class BaseObservableViewModel : ViewModel(), Observable {
    private val registry: PropertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.add(callback)
    }

    fun notifyPropertyChanged(propertyId: Int) {
        registry.notifyChange(this@BaseObservableViewModel, propertyId)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.remove(callback)
    }
}
