package com.hikvision.hikconnect.utils

import android.content.Context
import android.content.SharedPreferences

/** The app's own preference file: [init] opens it, [preferences] reads and writes it. */
class SPManager {
    var preferences: SharedPreferences? = null
        private set

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    companion object {
        private const val NAME = "hc_sp_manager"
    }
}
