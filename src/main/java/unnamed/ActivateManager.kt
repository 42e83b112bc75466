package unnamed

import com.hikvision.sadp.Sadp

/** Activates devices found on the local network (SADP) by their full serial; keeps the last error. */
class ActivateManager private constructor() {

    var lastErrorCode: Int = 0
        private set
    var lastErrorName: String? = null
        private set

    /** 1 when the device [fullSerialNo] is activated with [password]; otherwise see [lastErrorCode]. */
    fun activate(fullSerialNo: String?, password: String): Int {
        val result = Sadp.getInstance().SADP_ActivateDevice(fullSerialNo, password)
        lastErrorCode = if (result == 1) 0 else Sadp.getInstance().SADP_GetLastError()
        lastErrorName = if (result == 1) null else "SADP error $lastErrorCode"
        return result
    }

    companion object {
        private val instance = ActivateManager()

        @JvmStatic
        fun getInstance(): ActivateManager = instance
    }
}
