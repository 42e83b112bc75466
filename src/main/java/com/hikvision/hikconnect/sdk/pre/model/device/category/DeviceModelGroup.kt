package com.hikvision.hikconnect.sdk.pre.model.device.category

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel.*

/** Device models that the screens treat alike: a group answers whether a model belongs to it. */
enum class DeviceModelGroup(vararg models: DeviceModel) {
    /** The alarm panels of the AX series. */
    AXIOM(DeviceModel.AXIOM, AXIOM_HYBRID, DeviceModel.AXIOM2, AX_HYBRID_PRO),
    /** The second generation of the AX series. */
    AXIOM2(DeviceModel.AXIOM2, AX_HYBRID_PRO),
    /** Every alarm panel. */
    ALARM_HOST(DeviceModel.ALARM_HOST, DeviceModel.AXIOM, AXIOM_HYBRID, DeviceModel.AXIOM2, AX_HYBRID_PRO, DeviceModel.PYRONIX),
    /** Recorders: their channels are cameras of their own. */
    NVR(DeviceModel.NVR, DeviceModel.DVR, CLOUD_HOST, ACUSENCE),
    IPC(DeviceModel.IPC, YS_C6N, YS_C3WN, YS_C3N, YS_C1C, DeviceModel.YS_LC1),
    /** Video intercom: indoor stations and door stations. */
    VIS(INDOOR_STATION, EXTERNAL_UNIT),
    ENTRANCE_DOOR(DISTRIBUTION_ENTRANCE_DOOR, PASSWORD_FREE_ENTRANCE_DOOR, DeviceModel.ENTRANCE_DOOR),
    /** Door controllers configured over ISAPI. */
    ISAPI_ENTRANCE_DOOR(DISTRIBUTION_ENTRANCE_DOOR, DeviceModel.ENTRANCE_DOOR),
    /** The maker's own doorbells. */
    HIK_DOORBELL(DeviceModel.DOORBELL, GEN2_DOORBELL),
    /** The consumer (cloud account) doorbells. */
    YS_DOORBELL(DB1, WIRELESS_DOORBELL),
    DOORBELL(DeviceModel.DOORBELL, GEN2_DOORBELL, DB1, WIRELESS_DOORBELL),
    /** Models that can't be handed over to an installer's service. */
    NOT_SUPPORT_CONVERGENCE(DeviceModel.W2S, DeviceModel.CHIME, CHIME_CUSTOM, HIK_ROUTER, ROUTER, CLOUD_NET_SWITCH, OEM_NOT_SUPPORT_DEVICE),
    /** Models whose channels can't be put into a favourites collection. */
    NOT_SUPPORT_COLLECTION(DeviceModel.ALARM_HOST, DeviceModel.AXIOM, AXIOM_HYBRID, DeviceModel.AXIOM2, AX_HYBRID_PRO, DeviceModel.PYRONIX,
        DeviceModel.ALARM_BOX, DeviceModel.W2S, DeviceModel.CHIME, CHIME_CUSTOM, HIK_ROUTER, ROUTER, CLOUD_NET_SWITCH);

    private val models: Set<DeviceModel> = models.toSet()

    fun isBelong(model: DeviceModel?): Boolean = model != null && model in models
}
