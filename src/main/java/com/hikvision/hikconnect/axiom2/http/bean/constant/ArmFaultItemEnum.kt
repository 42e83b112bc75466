package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/**
 * A fault the panel can check before arming (an item of the arming options' preventionOfArm and
 * armWithFault lists), by the name the panel uses, with its label.
 */
enum class ArmFaultItemEnum(val type: String, val resId: Int) {
    MAIN_POWER_LOSS("mainPowerLoss", R.string.p02_fault_main_power_loss),
    BATTERY_LOW("batteryLow", R.string.p02_fault_battery_low),
    PANEL_TAMPER("panelTamper", R.string.p02_fault_panel_tamper),
    NETWORK_FAULT("networkFault", R.string.p02_fault_network),
    CELLULAR_FAULT("cellularFault", R.string.p02_fault_cellular),
    PERIPHERAL_POWER("peripheralPower", R.string.p02_fault_peripheral_power),
    PERIPHERAL_FAULT("peripheralFault", R.string.p02_fault_peripheral),
    IPC_DISCONNECTION("ipcDisconnection", R.string.p02_fault_ipc_disconnection);

    companion object {
        const val mainPowerLoss = "mainPowerLoss"
        const val batteryLow = "batteryLow"
        const val panelTamper = "panelTamper"
        const val networkFault = "networkFault"
        const val cellularFault = "cellularFault"
        const val peripheralPower = "peripheralPower"
        const val peripheralFault = "peripheralFault"
        const val ipcDisconnection = "ipcDisconnection"

        /** The item of a name the panel reported; null for a name the app does not know. */
        @JvmStatic
        fun getType(name: String?): ArmFaultItemEnum? = values().firstOrNull { it.type == name }
    }
}
