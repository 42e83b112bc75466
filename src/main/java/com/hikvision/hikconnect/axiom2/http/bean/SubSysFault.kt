package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context

/**
 * The faults the panel found for one subsystem (or, as ArmFault.SysFault, for the whole system).
 * armWithFault tells whether the subsystem may still be armed with these faults.
 */
class SubSysFault {
    var id: Int? = null
    var armWithFault: Boolean = true
    var FaultList: List<String>? = null

    /** One line per fault, led by the subsystem number when the faults belong to a subsystem. */
    fun generateFaultInfo(context: Context): List<String> {
        return FaultList.orEmpty().map { fault -> if (id != null) "$id: $fault" else fault }
    }
}
