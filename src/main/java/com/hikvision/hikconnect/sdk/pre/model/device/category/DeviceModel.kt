/*
 * Maps a device's reported type, sub-category and category strings onto one of the enum's device
 * kinds, and each kind carries the picture resources it is drawn with. The name lookups scan the
 * constants in declaration order. They try the type first, then the sub-category, then the
 * category, and the first constant that matches wins. When nothing matches, a channel count and a
 * related-device support flag choose between IPC, NVR and DVR. A serial-keyed map holds results
 * from the add-device type id lookup until clearDeviceModelCache removes them for that serial.
 */
package com.hikvision.hikconnect.sdk.pre.model.device.category

import android.text.TextUtils

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfo
import com.ys.devicemgr.model.DeviceInfoExt
import com.ys.devicemgr.model.ability.DeviceSupport

import java.util.HashMap

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import unnamed.IDeviceInfo

/**
 * Each constant names a picture group whose three drawable ids it copies, plus optional lists it
 * can be matched by. categorys and subCategorys match by case-insensitive equality, models by
 * case-insensitive substring of the reported type, and addDeviceTypeId by exact id. The order of
 * the constants is part of the matching, because the name lookups return the first constant that
 * matches.
 */
enum class DeviceModel(
    picGroup: DevicePicGroup,
    @JvmField val categorys: Array<String>? = null,
    @JvmField val subCategorys: Array<String>? = null,
    @JvmField val models: Array<String>? = null,
    @JvmField val addDeviceTypeId: Int? = null
) : IDeviceModel {
    ALARM_HOST(DevicePicGroup.ALARM_HOST, subCategorys = arrayOf("SCP")),
    AXIOM(DevicePicGroup.ALARM_HOST, models = arrayOf("DS-PWA32-H", "DS-PWA32-L")),
    AXIOM_HYBRID(DevicePicGroup.ALARM_HOST, subCategorys = arrayOf("SCPPHA")),
    AXIOM2(
        DevicePicGroup.ALARM_HOST,
        subCategorys = arrayOf("SCPPWA"),
        addDeviceTypeId = AddDeviceType.ALARM_AX2.id
    ),
    AX_HYBRID_PRO(
        DevicePicGroup.ALARM_HOST,
        subCategorys = arrayOf("SCPPHAPRO"),
        addDeviceTypeId = AddDeviceType.ALARM_AX2.id
    ),
    ACUSENCE(
        DevicePicGroup.DVR,
        models = arrayOf("NVR-4-A-AUS", "NVR-8-A-AUS", "NVR-16-A-AUS", "NVR-32-A-AUS", "NVR-64-A-AUS")
    ),
    /**
     * INDOOR_STATION and EXTERNAL_UNIT both list the sub-category "VIS", so a lone "VIS" resolves
     * to INDOOR_STATION because it is declared first. A type containing "DS-KH" or "DS-KV" tells
     * the two apart in the earlier type step.
     */
    INDOOR_STATION(
        DevicePicGroup.INDOOR_STATION,
        subCategorys = arrayOf("VIS"),
        models = arrayOf("DS-KH")
    ),
    EXTERNAL_UNIT(
        DevicePicGroup.EXTERNAL_UNIT,
        subCategorys = arrayOf("VIS"),
        models = arrayOf("DS-KV","DS-KD","DS-KB8113","DS-KB8112")
    ),
    DISTRIBUTION_ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR, models = arrayOf("DS-K1T8003", "DS-K1T804")),
    PASSWORD_FREE_ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR, subCategorys = arrayOf("DS-K")),
    ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR, models = arrayOf("DS-K1T500")),
    DOORBELL(DevicePicGroup.DOORBELL, subCategorys = arrayOf("DoorBell")),
    GEN2_DOORBELL(DevicePicGroup.DOORBELL, models = arrayOf("DS-KB8103-WIP")),
    CLOUD_NET_SWITCH(DevicePicGroup.CLOUD_NET_SWITCH, models = arrayOf("DS-3E")),
    DB1(DevicePicGroup.DOORBELL, subCategorys = arrayOf("DB1", "DB1C")),
    /**
     * The second positional argument fills categorys, so a category of "Wireless Doorbell" matches
     * here only after the type and sub-category steps have found nothing.
     */
    WIRELESS_DOORBELL(
        DevicePicGroup.DOORBELL,
        arrayOf("Wireless Doorbell"),
        subCategorys = arrayOf("NDB322-W", "DS-HD2"),
        models = arrayOf("NDB313-W", "DB313W", "DS-HD1", "NDB322-W", "DS-HD2")
    ),
    W2S(DevicePicGroup.W2S, subCategorys = arrayOf("W2S"), models = arrayOf("CS-W2S")),
    IPC(DevicePicGroup.IPC, arrayOf("HKIPC"), subCategorys = arrayOf("HIKIPC")),
    DVR(DevicePicGroup.DVR, arrayOf("HKDVR"), subCategorys = arrayOf("HIKDVR")),
    NVR(DevicePicGroup.DVR, arrayOf("HKNVR"), subCategorys = arrayOf("HIKNVR")),
    CLOUD_HOST(DevicePicGroup.DVR, models = arrayOf("NVR-8-A-Cloud", "NVR-24-A-Cloud")),
    YS_LC1(DevicePicGroup.YS_LC1, subCategorys = arrayOf("LC1", "LC1C"), models = arrayOf("CS-LC1-A0-1B2WPFRL", "NLC101-W")),
    PYRONIX(DevicePicGroup.PYRONIX, models = arrayOf("pyronix")),
    YS_C6N(DevicePicGroup.IPC, subCategorys = arrayOf("C6N"), models = arrayOf("IPC-P220", "DS-2CV2Q21FD-IDW","IPC-P120-DW","DS-2CV2Q21G0-IDW","DS-2CV2041G2-IDW-W","DS-2CV2021G2-IDW-W")),
    YS_C3WN(DevicePicGroup.IPC, subCategorys = arrayOf("C3WN")),
    YS_C3N(DevicePicGroup.IPC, subCategorys = arrayOf("C3N")),
    YS_C1C(DevicePicGroup.IPC, subCategorys = arrayOf("C1C")),
    ALARM_BOX(DevicePicGroup.ALARM_BOX, subCategorys = arrayOf("PEAB","PEAF", "PEAP")),
    HIK_ROUTER(DevicePicGroup.OTHER, models = arrayOf("DS-3WR15X")),
    /**
     * ROUTER and OTHER carry no match lists and no type id, so none of the name, sub-category or
     * type-id lookups below returns them.
     */
    ROUTER(DevicePicGroup.DVR),
    CHIME(DevicePicGroup.CHIME, subCategorys= arrayOf("Chime")),
    CHIME_CUSTOM(DevicePicGroup.CHIME, subCategorys = arrayOf("DS-HDWC")),
    OEM_NOT_SUPPORT_DEVICE(DevicePicGroup.OTHER, models = arrayOf("510-31001", "515-50001", "510-31001-V2","DS-KV8103-IME2/NIKO")),
    OTHER(DevicePicGroup.OTHER),
    ANTI_FALL_RADAR(DevicePicGroup.ANTI_FALL_RADAR, subCategorys = arrayOf("HIKFEATURE", "RADAR"));

    /**
     * The picture group is only a constructor parameter, so each constant keeps these three
     * resource ids rather than the group itself.
     */
    override val drawable1ResId: Int = picGroup.drawable1ResId
    override val drawable2ResId: Int = picGroup.drawable2ResId
    override val detailDrawableResId: Int = picGroup.detailDrawableResId

    companion object {
        /**
         * Maps a serial to a model. Within this enum, getDeviceModelByTypeId is its only writer
         * and clearDeviceModelCache its only remover.
         */
        @JvmField
        val map = HashMap<String, DeviceModel>()

        /**
         * Runs the shared order of type, then sub-category, then category. The multi-channel
         * fallback reads the related-device flag from the passed DeviceSupport, so it needs no
         * entry in DeviceManager.
         */
        private fun getDeviceModelWithDeviceSupport(
            deviceSerial: String,
            category: String?,
            subCategory: String?,
            type: String?,
            channelNumber: Int,
            deviceSupport: DeviceSupport
        ): DeviceModel {
            // The type step comes first, so a type match overrides whatever sub-category or
            // category was reported.
            if (!TextUtils.isEmpty(type)) {
                DeviceModel.values().forEach {
                    // A constant without models is skipped through return@forEach, which ends only
                    // that constant's turn. Matching is by substring: a type "DS-KH6320-WTE1"
                    // contains "DS-KH" and returns INDOOR_STATION.
                    for (model in it.models ?: return@forEach) {
                        if (type!!.contains(model, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            // The sub-category must equal one entry as a whole, ignoring case. "c6n" yields
            // YS_C6N, but "C6N-PRO" matches nothing here.
            if (!TextUtils.isEmpty(subCategory)) {
                DeviceModel.values().forEach {
                    for (subCategoryString in it.subCategorys ?: return@forEach) {
                        if (subCategory.equals(subCategoryString, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            // Only IPC, DVR, NVR and WIRELESS_DOORBELL set categorys, so a category match can only
            // produce one of those four.
            if (!TextUtils.isEmpty(category)) {
                DeviceModel.values().forEach {
                    for (categoryString in it.categorys ?: return@forEach) {
                        if (category.equals(categoryString, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            // No match by name: fall back on the channel count and the related-device support flag
            return when (channelNumber) {
                // Zero or one channel always means IPC, whatever the support flag says.
                0 -> IPC
                1 -> IPC
                else -> {
                    // Flag 1 gives NVR, 0 gives IPC, and 4 or any other value gives DVR. For
                    // example, 16 channels with flag 1 resolves to NVR.
                    when (deviceSupport.supportRelatedDevice) {
                        0 -> IPC
                        1 -> NVR
                        4 -> DVR
                        else -> DVR
                    }
                }
            }
        }

        /**
         * Drops only an entry written by getDeviceModelByTypeId; the name lookups neither read nor
         * fill the map.
         */
        @JvmStatic
        fun clearDeviceModelCache(deviceSerial: String) {
            map.remove(deviceSerial)
        }

        /**
         * Objects that are not DeviceInfoEx return their stored enumModel unchanged. For a
         * DeviceInfoEx, a stored DVR or NVR is decided again from the model string alone.
         */
        @JvmStatic
        fun getBackendDeviceModel(iDeviceInfo: IDeviceInfo): DeviceModel {
            if (iDeviceInfo !is DeviceInfoEx) {
                return iDeviceInfo.enumModel;
            }
            return if (iDeviceInfo.enumModel == DVR || iDeviceInfo.enumModel == NVR) {
                // This is a case-sensitive prefix test. Model "NVR-16-A" gives NVR, while
                // "DS-7608NI" gives DVR even when enumModel was NVR.
                if (iDeviceInfo.model.startsWith("NVR")) NVR else DVR
            } else {
                iDeviceInfo.enumModel
            }
        }

        /**
         * Uses the same matching steps as getDeviceModelWithDeviceSupport. Only the multi-channel
         * fallback differs: it takes the support flag from DeviceManager's local record for the
         * serial.
         */
        fun getDeviceModel(
            deviceSerial: String,
            category: String?,
            subCategory: String?,
            type: String?,
            channelNumber: Int
        ): DeviceModel {
            if (!TextUtils.isEmpty(type)) {
                DeviceModel.values().forEach {
                    for (model in it.models ?: return@forEach) {
                        if (type!!.contains(model, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(subCategory)) {
                DeviceModel.values().forEach {
                    for (subCategoryString in it.subCategorys ?: return@forEach) {
                        if (subCategory.equals(subCategoryString, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(category)) {
                DeviceModel.values().forEach {
                    for (categoryString in it.categorys ?: return@forEach) {
                        if (category.equals(categoryString, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            // No match by name: fall back on the channel count and the locally cached device support
            return when (channelNumber) {
                0 -> IPC
                1 -> IPC
                else -> {
                    // If there is no device for the serial, or no local record, the elvis operator
                    // ends in DVR rather than IPC.
                    val device = DeviceManager.getDevice(deviceSerial)
                    val deviceInfoExt: DeviceInfoExt? = device?.local() as DeviceInfoExt?
                    deviceInfoExt?.let {
                        when (it.deviceSupport.supportRelatedDevice) {
                            0 -> IPC
                            1 -> NVR
                            4 -> DVR
                            else -> DVR
                        }
                    } ?: DVR
                }
            }
        }

        /**
         * Matches one model exactly and case-sensitively, so "NVR-24-A-Cloud" is a CLOUD_HOST to
         * getDeviceModel yet returns false here. Objects that are not DeviceInfoEx always give
         * false.
         */
        @JvmStatic
        fun isFirstGenerationCloudBox(iDeviceInfo: IDeviceInfo): Boolean {
            return if (iDeviceInfo !is DeviceInfoEx) {
                false
            } else iDeviceInfo.model == "NVR-8-A-Cloud"
        }

        /**
         * Runs only the sub-category step. An empty or unlisted value returns null, with no
         * channel-count fallback.
         */
        @JvmStatic
        fun getDeviceModelBySubCategory(
            deviceSerial: String,
            subCategory: String
        ): DeviceModel? {
            if (!TextUtils.isEmpty(subCategory)) {
                DeviceModel.values().forEach {
                    for (subCategoryString in it.subCategorys ?: return@forEach) {
                        if (subCategory.equals(subCategoryString, ignoreCase = true)) {
                            return it
                        }
                    }
                }
            }
            return null
        }

        /**
         * Walks every constant without stopping, so when several constants share a type id, the
         * last one declared is stored. AXIOM2 and AX_HYBRID_PRO both use ALARM_AX2's id, so
         * AX_HYBRID_PRO is the one cached.
         */
        @JvmStatic
        fun getDeviceModelByTypeId(
            deviceSerial: String,
            devTypeId: Int
        ): DeviceModel? {
            DeviceModel.values().forEach {
                val addDeviceTypeId = it.addDeviceTypeId ?: return@forEach
                if (devTypeId == addDeviceTypeId) {
                    map[deviceSerial] = it
                }
            }
            // When no constant matches, nothing is written, and the result is whatever an earlier
            // call cached for this serial, or null.
            return map[deviceSerial]
        }

        /**
         * For multi-channel devices, the fallback comes from DeviceManager's stored record for the
         * same serial.
         */
        @JvmStatic
        fun getDeviceModel(deviceInfo: DeviceInfo): DeviceModel {
            return getDeviceModel(
                deviceInfo.deviceSerial,
                deviceInfo.deviceCategory,
                deviceInfo.deviceSubCategory,
                deviceInfo.deviceType,
                deviceInfo.channelNumber
            )
        }

        /**
         * A search result passes its model as the type and its available channel count. Its own
         * DeviceSupport feeds the fallback.
         */
        @JvmStatic
        fun getDeviceModel(searchDeviceInfo: SearchDeviceInfo): DeviceModel {
            return getDeviceModelWithDeviceSupport(
                searchDeviceInfo.subSerial,
                searchDeviceInfo.deviceCategory,
                searchDeviceInfo.deviceSubCategory,
                searchDeviceInfo.model,
                searchDeviceInfo.availableChannelCount,
                searchDeviceInfo.deviceSupport
            )
        }

        /**
         * With a channel count of 0, an unmatched model resolves to IPC and DeviceManager is never
         * consulted.
         */
        @JvmStatic
        fun getDeviceModel(deviceSerial: String, model: String): DeviceModel {
            return getDeviceModel(deviceSerial, null, null, model, 0)
        }

    }
}
