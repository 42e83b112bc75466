package com.elvoro.iVMS.base.constant

/** Constants of the devices kept on the phone. */
object DeviceConstant {
    /** How a device kept on the phone is reached. */
    @Suppress("ClassName")
    enum class REG_MODE_TYPE_ENUM(private val modeValue: Int) {
        /** By its IP address or domain name. */
        IP_DOMAIN(0);

        fun getModeValue(): Int = modeValue
    }
}
