/*
 * Exposes the locally cached agency-device records to other modules through a routed service,
 * answering lookups at once and remote operations asynchronously. Most synchronous methods build a
 * query object for a serial and read its local() result, turning a missing record into null,
 * false, zero, an empty string or an empty collection. Asynchronous methods first read the cached
 * record for its box serial and device index, using empty strings when either is absent. They then
 * run a request on the io scheduler and hand results or errors to AgencyRxHelper callbacks on the
 * main thread; the caller owns the returned Disposable. The class keeps no state between calls,
 * and box-level results come from grouping cached records by box serial.
 */
package com.hikvision.hikconnect.gateway.box.arouter.impl

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.gateway.box.api.bean.AgencyAlarmBean
import com.hikvision.hikconnect.gateway.box.data.AgencyDeviceCameraPair
import com.hikvision.hikconnect.gateway.box.data.AgencyDeviceInfoEx
import com.hikvision.hikconnect.gateway.box.data.AgencyDeviceModel
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.gateway.box.http.request.AgencyBoxInfoParam
import com.hikvision.hikconnect.gateway.box.http.request.AgencyDeviceInfoParam
import com.hikvision.hikconnect.gateway.box.page.setting.channellist.AgencyChannelListActivity
import com.hikvision.hikconnect.gateway.box.page.setting.deviceinfo.ModifyAgencyDeviceNameActivity
import com.hikvision.hikconnect.gateway.box.page.setting.storage.AgencyStorageListActivity
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AgencyCameraChannelParam
import unnamed.AgencyDeviceListQuery
import unnamed.AgencyDeviceQuery
import unnamed.AgencyRxHelper
import unnamed.CameraChannel
import unnamed.CameraInfoLocalQuery
import unnamed.CameraListByBoxQuery
import unnamed.DeviceInfoInterface
import unnamed.DoorOpenDurationRequest
import unnamed.DoorParamsRequest

/**
 * ARouter resolves this implementation of IGatewayBoxCommonApi by the path given here.
 */
@Route(path = "/gateway/box/service")
class GatewayBoxCommonImpl : IGatewayBoxCommonApi {
    /**
     * Left empty, so every other method fetches what it needs from the local queries on each call.
     */
    override fun init(context: Context?) {
    }

    /**
     * Returns null when no agency record is cached for the serial.
     */
    override fun getDeviceInfoEx(serial: String): DeviceInfoEx? {
        val agencyDeviceInfo = AgencyDeviceQuery(serial).local()
        return agencyDeviceInfo?.agencyDeviceInfoEx
    }

    /**
     * Two lookups: the agency record gives its box serial, and DeviceManager then gives the box
     * device's info. A missing record or a blank box serial returns null before DeviceManager is
     * asked.
     */
    override fun getAgencyDeviceInfo(serial: String): DeviceInfoInterface? {
        val agencyDeviceInfo = AgencyDeviceQuery(serial).local()
        val boxSerial = agencyDeviceInfo?.boxSerial
        if (boxSerial.isNullOrEmpty()) return null
        return DeviceManager.getDevice(boxSerial).local()?.deviceInfoEx
    }

    /**
     * Keeps the cached cameras of the box whose connectionChannel equals channelNo and returns the
     * first. For example, cameras on channels 1, 3 and 3 with channelNo 3 yield the first of the
     * two; no list or no match gives null.
     */
    override fun getChannelInfo(boxSerial: String, channelNo: Int): CameraChannel? {
        val agencyCamerInfo = CameraListByBoxQuery(boxSerial).local()
            ?.filter {
                it.connectionChannel == channelNo
            }
        if (agencyCamerInfo != null && agencyCamerInfo.size > 0) {
            return agencyCamerInfo[0].agencyCameraInfoEx
        }
        return null
    }

    /**
     * The camera found by serial and channel supplies the box serial and its own
     * connectionChannel. The box camera is then looked up with that connectionChannel, not with
     * the channelNo passed in.
     */
    override fun getChannelSummary(serial: String, channelNo: Int): CameraChannel? {
        val cameraInfo = CameraInfoLocalQuery(serial, channelNo).local()
        val boxSerial = cameraInfo?.boxSerial
        if (cameraInfo == null || boxSerial.isNullOrEmpty()) return null
        val cameraInfoServer = DeviceManager.getCamera(boxSerial, cameraInfo.connectionChannel).local()
        return cameraInfoServer?.cameraInfoEx
    }

    /**
     * The storage list screen receives the serial under the "KEY_DEVICE_SERIAL" extra.
     */
    override fun navigateToDevice(deviceSerial: String, context: Context) {
        val intent = Intent(context, AgencyStorageListActivity::class.java)
        intent.putExtra("KEY_DEVICE_SERIAL", deviceSerial)
        context.startActivity(intent)
    }

    /**
     * A device counts as supported exactly when an agency record is cached for it.
     */
    override fun isDeviceSupported(serial: String): Boolean {
        return AgencyDeviceQuery(serial).local() != null
    }

    /**
     * Returns the record's isTenant flag, and null rather than false when no record exists.
     */
    override fun isDeviceOnline(deviceSerial: String): Boolean? {
        return getLocalAgencyDeviceInfo(deviceSerial)?.isTenant
    }

    override fun getDeviceType(deviceSerial: String): String {
        return getLocalAgencyDeviceInfo(deviceSerial)?.deviceIndex ?: ""
    }

    /**
     * The cached device's category is mapped through AgencyDeviceModel.fromCategory; no cached
     * device gives null.
     */
    override fun getDeviceModel(serial: String): DeviceModel? {
        val deviceInfo = findDevice(serial) ?: return null
        return AgencyDeviceModel.fromCategory((deviceInfo as AgencyDeviceInfoEx).deviceCategory)
    }

    override fun getDeviceName(serial: String): String? {
        return AgencyDeviceQuery(serial).local()?.deviceName
    }

    override fun getDeviceSubType(serial: String): String? {
        return AgencyDeviceQuery(serial).local()?.deviceIndex
    }

    /**
     * Returns the box serial stored in the agency record.
     */
    override fun getDeviceVersion(serial: String): String? {
        return AgencyDeviceQuery(serial).local()?.boxSerial
    }

    /**
     * A missing record, a null list and an empty list all give 0.
     */
    override fun getDeviceChannelCount(serial: String): Int {
        val agencyDeviceInfo = AgencyDeviceQuery(serial).local()
        val channelList = agencyDeviceInfo?.channelList
        return if (channelList != null && !channelList.isEmpty()) {
            channelList.size
        } else 0
    }

    /**
     * Scans every cached agency device, keeps those whose box serial matches exactly, and maps
     * each to its extended info. Each call builds a new mutable list.
     */
    override fun getCameraList(boxSerial: String): MutableList<DeviceInfoInterface> {
        val agencyList = AgencyDeviceListQuery().local()
        // Nothing stored and a box with no matching devices both give an empty list.
        if (agencyList == null || agencyList.isEmpty()) return ArrayList()

        val resultList: MutableList<AgencyDeviceInfo> = ArrayList()
        for (item in agencyList) {
            if (item.boxSerial == boxSerial) {
                resultList.add(item)
            }
        }
        return resultList.map {
            it.agencyDeviceInfoEx
        }.toMutableList()
    }

    /**
     * Builds the pair straight from its arguments without checking the cache.
     */
    override fun getCameraPair(serial: String, channelNo: Int): SimpleDeviceCameraPair {
        return AgencyDeviceCameraPair(serial, channelNo)
    }

    /**
     * Reads the cached camera record only, without the DeviceManager lookup that getChannelSummary
     * performs.
     */
    override fun getCameraSummary(serial: String, channelNo: Int): CameraChannel? {
        val cameraInfoServer = CameraInfoLocalQuery(serial, channelNo).local()
        return cameraInfoServer?.agencyCameraInfoEx
    }

    /**
     * Gives null when the agency record, its box serial or the camera record is missing. Otherwise
     * it bundles, for example, serial S, channel 2, box B and connectionChannel 5 into one param.
     */
    override fun getCameraStatus(serial: String, channelNo: Int): AgencyCameraChannelParam? {
        val agencyInfoEx = AgencyDeviceQuery(serial).local()
        val agencySerial = agencyInfoEx?.boxSerial
        if (agencySerial.isNullOrEmpty()) return null

        val connectionChannel =
            CameraInfoLocalQuery(serial, channelNo).local()?.connectionChannel ?: return null

        return AgencyCameraChannelParam(
            serial,
            channelNo,
            agencySerial,
            connectionChannel
        )
    }

    /**
     * Gets DeviceSettingService from ARouter and calls setDeviceBrightness with the serial and 2.
     * The safe call makes this a no-op when no service is registered.
     */
    override fun removeDevice(serial: String) {
        ARouter.getInstance().navigation(DeviceSettingService::class.java)?.setDeviceBrightness(serial, 2)
    }

    /**
     * The request still runs with empty strings when no record is cached.
     */
    override fun queryDeviceString(deviceSerial: String, callBack: (String?) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)

        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        // The request is a blocking call, so it runs on the io thread and the callback runs on the
        // main thread. Here the device code comes before the box serial, the reverse of the
        // encrypt requests.
        return Observable
            .fromCallable { AgencyRxHelper.requestTransmission(deviceCode, boxSerial) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ AgencyRxHelper.onTransmissionSuccess(callBack, it) }
            ) { throwable ->
                AgencyRxHelper.onTransmissionError(callBack, throwable)
            }
    }

    override fun findDevice(serial: String): DeviceInfoInterface? {
        return AgencyDeviceQuery(serial).local()?.agencyDeviceInfoEx
    }

    /**
     * Same flow as queryDeviceString, but requestEncrypt takes the box serial first.
     */
    override fun queryDeviceEnabled(deviceSerial: String, callBack: (Boolean) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)

        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        return Observable
            .fromCallable { AgencyRxHelper.requestEncrypt(boxSerial, deviceCode) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AgencyRxHelper.onEncryptSuccess(callBack, it)
            }) {
                AgencyRxHelper.onEncryptError(callBack, it)
            }
    }

    /**
     * Like queryDeviceEnabled, and it also forwards the enabled flag to requestUpdateEncrypt.
     */
    override fun setDeviceEnabled(deviceSerial: String, enabled: Boolean, callBack: (Boolean) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)

        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        return Observable
            .fromCallable {
                AgencyRxHelper.requestUpdateEncrypt(boxSerial, deviceCode, enabled)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AgencyRxHelper.onUpdateEncryptSuccess(callBack, it)
            }) {
                AgencyRxHelper.onUpdateEncryptError(callBack, it)
            }
    }

    /**
     * Counts the stored agency devices under each box serial. For example, three devices on box X
     * and one on box Y give {X=3, Y=1}; an empty map when nothing is stored locally.
     */
    override fun getCameraCountMap(): HashMap<String, Int> {
        val agencyList = AgencyDeviceListQuery().local()
        if (agencyList == null || agencyList.isEmpty()) return HashMap()
        // Used as a set of distinct box serials; each value only repeats its key.
        val distinctDeviceList: HashMap<String, String> = HashMap()
        agencyList.forEach {
            val key: String = it.boxSerial
            val value: String = it.boxSerial
            distinctDeviceList[key] = value
        }
        val map: HashMap<String, Int> = HashMap()
        distinctDeviceList.forEach {
            val serial = it.key
            // Rescans the whole list once for each distinct box, so the cost grows with boxes
            // times devices.
            val deviceChannelCount = agencyList.filter { it.boxSerial == serial }.size
            map[serial] = deviceChannelCount
        }
        return map
    }

    /**
     * Sends deleteAgencyDevice with a one-element serial list. On success the handler also gets
     * the cached record, box serial and device code read before the request.
     */
    override fun queryDeviceOnline(deviceSerial: String, callBack: (Boolean) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)

        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        val param = AgencyDeviceInfoParam()
        param.deviceSerial = listOf(deviceSerial)

        return AgencyRxHelper.agencyDeviceSettingServiceApi.deleteAgencyDevice(param).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AgencyRxHelper.onDeleteAgencyDeviceSuccess(agencyInfoExt, boxSerial, deviceCode, callBack, it)
                }
            ) {
                AgencyRxHelper.onDeleteAgencyDeviceError(callBack, it)
            }
    }

    /**
     * Groups cached devices by box serial into a JSON object of name and serial arrays, for
     * example {"B":[{"name":"Door","serial":"S1"}]}. Returns null when nothing is cached; key
     * order follows the HashMap.
     */
    override fun getLoginAccount(): String? {
        val agencyList = AgencyDeviceListQuery().local()
        if (agencyList == null || agencyList.isEmpty()) return null
        val distinctDeviceList: HashMap<String, String> = HashMap()
        agencyList.forEach {
            val key: String = it.boxSerial
            val value: String = it.boxSerial
            distinctDeviceList[key] = value
        }
        val map: HashMap<String, List<AgencyRNModel>> = HashMap()
        distinctDeviceList.forEach {
            val serial = it.key
            // Each entry copies only the device name and device serial.
            val deviceList = agencyList.filter { it.boxSerial == serial }.map {
                AgencyRNModel().apply {
                    name = it.deviceName
                    this.serial = it.deviceSerial
                }
            }
            map[serial] = deviceList
        }
        // Gson takes the JSON field names from the AgencyRNModel property names.
        return Gson().toJson(map)
    }

    /**
     * Issues DoorParamsRequest remotely with the box serial, the device code and the fixed values
     * 1 and 1.
     */
    override fun queryDeviceIntValue(deviceSerial: String, callBack: (Int?) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)
        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        return DoorParamsRequest(boxSerial, deviceCode, 1, 1)
            .rxRemote()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AgencyRxHelper.onDoorParamsSuccess(callBack, it)
                }) {
                AgencyRxHelper.onDoorParamsError(callBack, it)
            }
    }

    /**
     * The channelNo argument becomes the fourth parameter of DoorOpenDurationRequest, after the
     * fixed 1.
     */
    override fun setCameraEnabled(deviceSerial: String, channelNo: Int, callBack: (Boolean) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)
        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""
        return DoorOpenDurationRequest(boxSerial, deviceCode, 1, channelNo)
            .rxRemote()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AgencyRxHelper.onDoorOpenDurationSuccess(callBack, it)
                }) {
                AgencyRxHelper.onDoorOpenDurationError(callBack, it)
            }
    }

    /**
     * This screen reads the serial under "KEY_SERIAL", unlike the "KEY_DEVICE_SERIAL" extra used
     * by navigateToDevice.
     */
    override fun openDeviceSettings(context: Context, deviceSerial: String) {
        val intent = Intent(context, AgencyChannelListActivity::class.java)
        intent.putExtra("KEY_SERIAL", deviceSerial)
        context.startActivity(intent)
    }

    /**
     * Hands the name and serial straight to the activity's own start helper.
     */
    override fun openDeviceWithParam(context: Context, deviceName: String, deviceSerial: String) {
        ModifyAgencyDeviceNameActivity.start(context, deviceName, deviceSerial)
    }

    /**
     * True only when the record's delegateState equals 2. A missing record gives false, so this
     * never returns null despite the nullable type.
     */
    override fun hasDeviceAlarm(deviceSerial: String): Boolean? =
        getLocalAgencyDeviceInfo(deviceSerial)?.let {
            it.delegateState == 2
        } ?: false

    /**
     * Same flow as the other fromCallable requests, with requestAgencyAlarm taking the box serial
     * first.
     */
    override fun queryAgencyAlarm(deviceSerial: String, callBack: (AgencyAlarmBean?) -> Unit): Disposable {
        val agencyInfoExt = getLocalAgencyDeviceInfo(deviceSerial)

        val boxSerial = agencyInfoExt?.boxSerial ?: ""
        val deviceCode = agencyInfoExt?.deviceIndex ?: ""

        return Observable.fromCallable { AgencyRxHelper.requestAgencyAlarm(boxSerial, deviceCode) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AgencyRxHelper.onAgencyAlarmSuccess(callBack, it)
                }
            ) { throwable ->
                AgencyRxHelper.onAgencyAlarmError(callBack, throwable)
            }
    }

    /**
     * Sends deleteCloudHost with a one-element list holding the given box serial; no cached record
     * is read.
     */
    override fun checkDeviceUpgrade(boxSerial: String, callBack: (Boolean) -> Unit): Disposable {
        val param = AgencyBoxInfoParam()
        param.deviceSerials = listOf(boxSerial)

        return AgencyRxHelper.agencyServiceApi.deleteCloudHost(param).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    AgencyRxHelper.onDeleteCloudHostSuccess(callBack, it)
                }
            ) { throwable ->
                AgencyRxHelper.onDeleteCloudHostError(callBack, throwable)
            }
    }

    /**
     * Gives an empty string when no record is cached or its box serial is null.
     */
    fun getBoxSerial(deviceSerial: String): String =
        getLocalAgencyDeviceInfo(deviceSerial)?.boxSerial
            ?: ""

    /**
     * Shared lookup for the callback methods; a null serial goes straight into AgencyDeviceQuery.
     */
    fun getLocalAgencyDeviceInfo(serial: String?): AgencyDeviceInfo? {
        return AgencyDeviceQuery(serial).local()
    }

    /**
     * Serialization model for getLoginAccount, whose two properties start as empty strings and are
     * filled from each cached device.
     */
    class AgencyRNModel : ProguardFree {
        var name: String = ""
        var serial: String = ""
    }

}
