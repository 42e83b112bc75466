/*
 * Declares the camera-list router contract. It builds fragments for picking cameras, a date or a
 * time, and it exposes the current group and the home mode. Results come back through the nested
 * listener interfaces. PickListener and SingleCameraListener carry the chosen
 * SimpleDeviceCameraPair values. DateListener and TimeListener pair the cameras with a Calendar or
 * a Long timestamp. DoneListener is the argument passed as errListener or noCameraTipListener. The
 * caller supplies each listener when it asks for the fragment.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.cameralist.HomeMode
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

import java.util.ArrayList
import java.util.Calendar

import unnamed.CameraChannel
import unnamed.DeviceInfo3

/**
 * CameraListService
 *
 * 通道列表相关接口
 */
interface CameraListService : IProvider {

    /**
     * errListener is a DoneListener, so the error case carries no detail beyond onFinish.
     */
    fun getCameraPickerFragment(
            channels: ArrayList<SimpleDeviceCameraPair>,
            isMultiSelect: Boolean,
            pickListener: PickListener,
            errListener: DoneListener
    ): Fragment

    fun getCameraGroupId(): String

    fun isCameraSelectable(info: DeviceInfoExt): Boolean

    /**
     * 获取PLayback Fragment
     */
    fun getPlaybackDateFragment(
            cams: ArrayList<SimpleDeviceCameraPair>, maxDate: Calendar,
            dateListener: DateListener,
            permission: Boolean, tuYaLogin: Boolean, noSupportSd: Boolean
    ): Fragment

    /**
     * openCameraList
     */
    fun openCameraList(activity: Activity)

    /**
     * Reports its outcome through a Boolean callback rather than a return value.
     */
    fun loadCameraList(context: Context, channels: List<CameraChannel>, callback: (Boolean) -> Unit)

    fun getDefaultFragment(): Fragment

    fun getHomeMode(): HomeMode

    fun getDeviceCameraCount(deviceInfo: DeviceInfo3): Int

    fun setCurrentGroup(groupId: String)

    fun getCurrentGroupName(): String

    fun getCameraListFragment(cameras: ArrayList<SimpleDeviceCameraPair>,
                              multiSelect: Boolean,
                              pickListener: SingleCameraListener, noCameraTipListener: DoneListener): Fragment

    /**
     * All four arguments may be null here, unlike getPlaybackDateFragment, whose Calendar and
     * camera list are required.
     */
    fun getCalendarFragment(maxDate: Calendar?, selectedCameras: ArrayList<SimpleDeviceCameraPair>?, multiSelect: Boolean, listener: TimeListener?): Fragment

    /**
     * Camera Picker Listener
     */
    interface PickListener {
        fun onCamerasPicked(
                cams: List<SimpleDeviceCameraPair>
        )
    }

    /**
     * Besides onDatePicked, onCancel reports that no date was chosen, so an implementer must
     * handle both outcomes.
     */
    interface DateListener {
        fun onDatePicked(cams: List<SimpleDeviceCameraPair>, date: Calendar)
        fun onCancel()
    }

    interface DoneListener {
        fun onFinish()
    }

    interface SingleCameraListener {
        fun onCameraSelected(camera: SimpleDeviceCameraPair)
    }

    /**
     * Gives the time as a Long timestamp, whereas DateListener gives a Calendar.
     */
    interface TimeListener {
        fun onTimeSelected(cams: List<SimpleDeviceCameraPair>, timestamp: Long)
    }
}
