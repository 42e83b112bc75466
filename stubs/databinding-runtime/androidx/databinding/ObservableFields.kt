// Stands in for data binding's observable fields (androidx.databinding:databinding-runtime, not served):
// a value that tells its callbacks when it is set to another value.
package androidx.databinding

open class ObservableField<T>(private var value: T? = null) : BaseObservable() {
    fun get(): T? = value

    fun set(value: T?) {
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}

class ObservableBoolean(private var value: Boolean = false) : BaseObservable() {
    fun get(): Boolean = value

    fun set(value: Boolean) {
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}

class ObservableInt(private var value: Int = 0) : BaseObservable() {
    fun get(): Int = value

    fun set(value: Int) {
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}

class ObservableFloat(private var value: Float = 0f) : BaseObservable() {
    fun get(): Float = value

    fun set(value: Float) {
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}
