package com.hikvision.hikconnect.thermometry.set

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The thermometry setting screen's state: the value last set on it. */
class ThermometrySettingViewModel : ViewModel() {

    val value = MutableLiveData<Float>()

    fun onValueChanged(value: Float) {
        this.value.value = value
    }
}
