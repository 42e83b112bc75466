/*
 * How a row is named depends on its push status and on which device lists it carries. Rows with a
 * non-empty devices list get per-device names and a joined string. Rows without one go to the
 * shared, flow-group, moved-serial or batch-device branches. Names come from the GroupDeviceResp
 * maps, the local DeviceManager cache, or the serial, and every change is written in place into
 * the objects of messageListResp.data before the presenter is called.
 */
package unnamed

import com.hikvision.hikconnect.msg.api.model.bean.GroupDeviceResp
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListResp
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfoExt
import io.reactivex.observers.DefaultObserver

/**
 * Fills display names into the rows of messageListResp from the name maps in a GroupDeviceResp,
 * then passes the same mutated data to the presenter. onComplete is empty; onError passes the
 * data to onMessageListLoaded as it is, without the names filled in.
 */
internal class SaasMessageNameObserver(
    private val callback: ServiceMessagePresenter,
    private val messageListResp: SaaSMessageListResp
) : DefaultObserver<Any>() {

    override fun onNext(value: Any) {
        // The stream is expected to emit a GroupDeviceResp; any other value fails this cast.
        val resp = value as GroupDeviceResp
        val info = callback
        val data = messageListResp.data
        val deviceNames = resp.deviceNames
        val groupNames = resp.groupNames
        for (row in data.rows) {
            // A group id missing from the map yields null, which clears any groupName the row had.
            row.groupName = groupNames[row.groupId]
            val devices = row.devices
            // Rows that pass this check never reach the shared, flow, transfer or batch branches
            // below.
            if (devices != null && devices.isNotEmpty()) {
                for (entity in devices) {
                    val deviceName = entity.deviceName
                    val device = DeviceManager.getDevice(entity.deviceSerial)
                    // A null device or a null local value gives a null local name.
                    val name = (device?.local() as DeviceInfoExt?)?.deviceInfo?.name
                    // Prefer the server name, then the local device name, then the original name, then the serial
                    if (!deviceNames[entity.deviceSerial].isNullOrEmpty()) {
                        entity.deviceName = deviceNames[entity.deviceSerial]
                    } else if (!name.isNullOrEmpty()) {
                        entity.deviceName = name
                    } else if (!deviceName.isNullOrEmpty()) {
                        entity.deviceName = deviceName
                    } else {
                        entity.deviceName = entity.deviceSerial
                    }
                }
                // For these trust-resource statuses, only devices whose expPolicy has at least one
                // entry with isHidePermissionApply false are listed, named through
                // DeviceNameTransform. A device with a null or empty expPolicy is left out.
                if (row.pushStatus == PushStatus.TRUST_RESOURCE.type || row.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type || row.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type) {
                    val arrayList = ArrayList<DevicesEntity>()
                    for (entity2 in devices) {
                        if (entity2.expPolicy?.any { !it.isHidePermissionApply } == true) {
                            arrayList.add(entity2)
                        }
                    }
                    val sharedDevices = row.shared?.devices
                    if (sharedDevices != null) {
                        for (deviceNameInfo in sharedDevices) {
                            // Shared devices take the server name, or their serial when there is
                            // none. An empty server name is kept here, unlike in the devices loop
                            // above.
                            var name2 = deviceNames[deviceNameInfo.deviceSerial]
                            if (name2 == null) {
                                name2 = deviceNameInfo.deviceSerial
                            }
                            deviceNameInfo.deviceName = name2
                        }
                    }
                    row.deviceNames = arrayList.joinToString(",", transform = DeviceNameTransform(deviceNames))
                } else {
                    val str = devices.joinToString(",", transform = SerialAsNameTransform.INSTANCE)
                    row.deviceNames = str
                }
            } else if (AppHelpers.isNotNull(row.shared)) {
                if (row.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                    val arr = ArrayList<DevicesEntity>()
                    val sharedDevices = row.shared?.devices
                    if (sharedDevices != null) {
                        for (deviceNameInfo2 in sharedDevices) {
                            var name3 = deviceNames[deviceNameInfo2.deviceSerial]
                            if (name3 == null) {
                                name3 = deviceNameInfo2.deviceSerial
                            }
                            deviceNameInfo2.deviceName = name3
                            // Every shared device is renamed, but only those with an expPolicy
                            // entry whose isHidePermissionApply is false go into the joined
                            // string.
                            if (deviceNameInfo2.expPolicy?.any { !it.isHidePermissionApply } == true) {
                                arr.add(deviceNameInfo2)
                            }
                        }
                    }
                    row.deviceNames = arr.joinToString(",", transform = SharedDeviceNameTransform(deviceNames))
                }
            } else if (row.pushStatus == PushStatus.FLOW_DISABLE.type || row.pushStatus == PushStatus.FLOW_ENABLE.type) {
                val flowDevices = row.flowGroupInfo?.devices
                // continue only moves on to the next row. Flow rows get per-device names but no
                // deviceNames string, and a serial missing from the map gets a null name.
                if (flowDevices == null) {
                    continue
                } else {
                    for (deviceNameInfo3 in flowDevices) {
                        deviceNameInfo3.deviceName = deviceNames[deviceNameInfo3.deviceSerial]
                    }
                }
            } else if (row.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
                val arrayList3 = ArrayList<String>()
                val deviceSerials = row.deviceMoveInfo?.deviceSerials
                if (deviceSerials != null) {
                    for (str2 in deviceSerials) {
                        // Serials with a missing or empty server name appear as the serial. For
                        // example, serials A and B with only B mapped to "Door" give "A,Door".
                        if (deviceNames[str2].isNullOrEmpty()) {
                            arrayList3.add(str2)
                        } else {
                            arrayList3.add(deviceNames[str2]!!)
                        }
                    }
                }
                row.deviceNames = arrayList3.joinToString(",")
            } else if (row.pushStatus == PushStatus.BATCH_SHARE_CHANGED.type || row.pushStatus == PushStatus.B2C_DELETE_RELATION.type || row.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type) {
                val arrayList4 = ArrayList<String>()
                val list = row.batchHcDevices
                if (list != null) {
                    for (batchHcDevices in list) {
                        // Null batch lists, null entries and null serials are skipped, so one bad
                        // entry does not stop the rest of the row.
                        val list2 = batchHcDevices.batchDevices ?: continue
                        for (batchDevices in list2) {
                            if (batchDevices == null) {
                                continue
                            }
                            val deviceSerial = batchDevices.deviceSerial
                            if (deviceSerial == null) {
                                continue
                            }
                            val device2 = DeviceManager.getDevice(deviceSerial)
                            // This casts to the sdk.pre DeviceInfoExt, not the devicemgr one used
                            // in the devices loop.
                            val deviceInfoExt = device2.local() as com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt?
                            val name4 = deviceNames[deviceSerial]
                            val name5 = deviceInfoExt?.deviceInfo?.name
                            // Here the local name wins over the server name, the reverse of the
                            // devices loop, and the serial comes last. An empty name is not
                            // skipped, because ?: only checks for null.
                            arrayList4.add(name5 ?: name4 ?: deviceSerial)
                        }
                    }
                }
                row.deviceNames = arrayList4.joinToString(",")
            }
        }
        info.onMessageListLoaded(data)
    }

    /**
     * onNext already delivers the data. If the stream completes without emitting, the presenter is
     * never called.
     */
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        callback.onMessageListLoaded(messageListResp.data)
    }
}
