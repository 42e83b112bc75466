/*
 * Turns a policy selection confirmed in EditPolicyPopup into a request and hands it to abstract
 * submit methods that subclasses implement. onConfirm first replaces the serial with
 * getDeviceVersion's result when the gateway service reports the device as supported. For device
 * policies it sends every selected item (status 1) in a B2CDevicePolicyRequest. Otherwise it
 * builds a comma-separated permission string from the selected policy types and sends it in
 * EditAuthorizeInfo, with the selected items in EditAuthorizeExtInfo. findPolicyByType is the
 * lookup behind that permission string.
 */
package com.hikvision.hikconnect.convergence.page.service.widget

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import unnamed.EditPolicyPopup
import unnamed.PolicyItem

abstract class EditPolicyCallBack : EditPolicyPopup.PolicyCallback {
    /**
     * Returns the first item with status 1 and the given type, or null; unselected items of that
     * type are skipped. For example, [(type 2, status 0), (type 2, status 1)] returns the second
     * item.
     */
    fun findPolicyByType(type: Int, selectedPolicyList: List<PolicyItem>): PolicyItem? {
        var find: PolicyItem? = null
        var i = 0
        while (i < selectedPolicyList.size && find == null) {
            val item = selectedPolicyList[i]
            if (item.status == 1 && item.type == type) {
                find = item
            }
            i++
        }
        return find
    }

    override fun onConfirm(
        adapterData: List<PolicyItem>, groupId: String,
        serialNo: String, own: Boolean, isDevicePolicy: Boolean
    ) {
        // Stays serialNo unless the gateway service resolves and reports the device as supported.
        var realSerial: String? = serialNo
        var deviceService =
            ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
        if (deviceService != null && deviceService.isDeviceSupported(serialNo)) {
            // The service is resolved again, and the value getDeviceVersion returns becomes the
            // serial used in the requests below.
            deviceService =
                ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
            realSerial = deviceService.getDeviceVersion(serialNo)
        }
        if (isDevicePolicy) {
            val request = B2CDevicePolicyRequest()
            val deviceEntity = B2CDevicePolicyRequest.DeviceEntity()
            // Throws if getDeviceVersion returned null.
            deviceEntity.deviceSerial = realSerial!!
            val policyList: MutableList<B2CDevicePolicyRequest.DeviceEntity.PolicyEntity> =
                ArrayList<B2CDevicePolicyRequest.DeviceEntity.PolicyEntity>()
            // Copies type, timeType and ext of each selected item into one device entry;
            // unselected items are dropped.
            for (item in adapterData) {
                if (item.status == 1) {
                    val policyEntity =
                        B2CDevicePolicyRequest.DeviceEntity.PolicyEntity()
                    policyEntity.type = item.type
                    policyEntity.timeType = item.timeType
                    policyEntity.ext = item.ext
                    policyList.add(policyEntity)
                }
            }
            deviceEntity.policys = policyList
            val deviceEntities: MutableList<B2CDevicePolicyRequest.DeviceEntity> =
                ArrayList<B2CDevicePolicyRequest.DeviceEntity>()
            deviceEntities.add(deviceEntity)
            request.devicePermissionApplies = deviceEntities
            submitDevicePolicy(request)
        } else {
            // Builds an authorization request for a single camera.
            val request = EditAuthorizeInfo()
            val cameraArray: MutableList<EditAuthorizeInfo.CameraInfo> =
                ArrayList<EditAuthorizeInfo.CameraInfo>()
            val cameraInfo = EditAuthorizeInfo.CameraInfo()
            var type: StringBuilder? = null
            cameraInfo.deviceSerial = realSerial
            // If type 2 is selected, it alone decides the permission string, and the other types
            // are not consulted.
            val attendanceItem =
                findPolicyByType(2, adapterData)
            if (null != attendanceItem) {
                var isStatusChange = false
                val info = attendanceItem.ext
                // No ext, or ext without a VIDEO_CLIPS entry, gives the full set; a VIDEO_CLIPS
                // entry gives the full set only if its status is 1. For example, VIDEO_CLIPS with
                // status 0 and own false gives "Capture,Get,Alarm,Upgrade,Pipe,Config".
                if (info.isNullOrEmpty()) {
                    isStatusChange = true
                } else {
                    val videoPolicyItem = info.find { it ->
                        it.type == ExtPermissionTypeEnum.VIDEO_CLIPS.type
                    }
                    if (videoPolicyItem != null) {
                        isStatusChange = videoPolicyItem.status == 1
                    } else {
                        isStatusChange = true
                    }
                }
                if (isStatusChange) {
                    // own adds DevCtrl to either string.
                    type = StringBuilder(
                        if (own) "Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p,DevCtrl" else "Real,Capture,Get,Alarm,Upgrade,Pipe,Config,Replay,P2p"
                    )
                } else {
                    type =
                        StringBuilder(if (own) "Capture,Get,Alarm,Upgrade,Pipe,Config,DevCtrl" else "Capture,Get,Alarm,Upgrade,Pipe,Config")
                }
            } else {
                // Otherwise segments are appended in the order of types 0, 1, 4/5, 3, so a
                // permission can repeat. For example, types 0 and 3 selected with own false give
                // "Get,Real,Capture,Replay,P2p".
                if (null != findPolicyByType(
                        0,
                        adapterData
                    )
                ) {
                    type = kotlin.text.StringBuilder("Get,Real,Capture")
                }
                if (null != findPolicyByType(
                        1,
                        adapterData
                    )
                ) {
                    if (null != type) {
                        if (own) {
                            type.append(",Alarm,Upgrade,Pipe,Config,DevCtrl")
                        } else {
                            type.append(",Alarm,Upgrade,Pipe,Config")
                        }
                    } else {
                        if (own) {
                            type = StringBuilder("Get,Alarm,Upgrade,Pipe,DevCtrl,Config")
                        } else {
                            type = StringBuilder("Get,Alarm,Upgrade,Pipe,Config")
                        }
                    }
                }
                // Types 4 and 5 share one segment, added once even if both are selected.
                if (null != findPolicyByType(
                        4,
                        adapterData
                    ) || null != findPolicyByType(
                        5, adapterData
                    )
                ) {
                    if (null != type) {
                        type.append(",Real,Pipe,Config")
                    } else {
                        type = StringBuilder("Get,Real,Pipe,Config")
                    }
                }
                if (null != findPolicyByType(
                        3,
                        adapterData
                    )
                ) {
                    if (null != type) {
                        type.append(",Replay")
                    } else {
                        type = StringBuilder("Get,Replay")
                    }
                }
                // P2p always closes the string; with no matching type selected, the string is just
                // "P2p".
                if (null == type) {
                    type = StringBuilder("P2p")
                } else {
                    type.append(",P2p")
                }
            }
            // type is non-null on every path by this point, so toString never yields "null".
            cameraInfo.policy = type.toString()
            cameraArray.add(cameraInfo)
            request.camera = cameraArray
            request.groupId = groupId
            request.type = "trustResource"
            val ext = EditAuthorizeExtInfo()
            val devices: MutableList<EditAuthorizeExtInfo.DeviceInfo> =
                ArrayList<EditAuthorizeExtInfo.DeviceInfo>()
            val deviceInfo = EditAuthorizeExtInfo.DeviceInfo()
            val policyList: MutableList<EditAuthorizeExtInfo.DevicePolicy> =
                ArrayList<EditAuthorizeExtInfo.DevicePolicy>()
            // The ext part lists the same selected items as the device-policy path.
            for (item in adapterData) {
                if (item.status == 1) {
                    val p = EditAuthorizeExtInfo.DevicePolicy()
                    p.type = item.type
                    p.timeType = item.timeType
                    p.ext = item.ext
                    policyList.add(p)
                }
            }
            // Unlike the camera entry above, which uses realSerial, this uses the serial passed
            // in.
            deviceInfo.deviceSerial = serialNo
            deviceInfo.curPolicys = policyList
            devices.add(deviceInfo)
            ext.devices = devices
            ext.version = "v3"
            submitAuthorize(groupId, request, ext)
        }
    }

    /**
     * Subclasses perform the actual submission for each request kind.
     */
    abstract fun submitDevicePolicy(request: B2CDevicePolicyRequest?)
    abstract fun submitAuthorize(
        groupId: String?, request: EditAuthorizeInfo?,
        ext: EditAuthorizeExtInfo?
    )
}
