/*
 * Receives the result of a device search by serial number and tells the presenter's view what to
 * show. onError pulls an error code and, when one is attached, a SearchDeviceInfo out of the two
 * known exception types. onNext unwraps an Optional result and rejects unsupported devices with
 * error 102030 or with a message. Each rejection returns before onSearchDone and onError never
 * calls it, so only an empty or accepted result reaches onSearchDone.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.add.search.SerialNumSearchPresenter
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.biz.DeviceAddEventExtraInfo
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.exception.ExtraException
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.ys.pub.ap.NetConfigPurpose
import com.ys.yslog.YsLog
import io.reactivex.observers.DefaultObserver

class SerialNumSearchObserver(private val serialNum: String?, private val presenter: SerialNumSearchPresenter) :
    DefaultObserver<Any?>() {
    override fun onComplete() {}

    override fun onError(error: Throwable) {
        var searchDeviceInfo: SearchDeviceInfo? = null
        var code: Int
        if (error is YSNetSDKException) {
            val baseException: BaseException = error as YSNetSDKException
            val o: Any? = baseException.getObject()
            // The check stops the cast from failing when the exception carries some other object;
            // searchDeviceInfo then stays null.
            if (o == null || o is SearchDeviceInfo) {
                searchDeviceInfo = baseException.getObject() as SearchDeviceInfo?
            }
            code = baseException.errorCode
        } else if (error is ExtraException) {
            val baseException: BaseException = error as ExtraException
            val o: Any? = baseException.getObject()
            if (o == null || o is SearchDeviceInfo) {
                searchDeviceInfo = baseException.getObject() as SearchDeviceInfo?
            }
            code = baseException.errorCode
        } else {
            // Errors of any other type report code -1 with no device info.
            code = -1
        }
        // Event 190029 is logged only when the network configuration is for adding a device.
        if (NetConfigHolder.getConfig().purpose === NetConfigPurpose.DEVICE_ADD) {
            YsLog.log(AppBtnEvent(190029, DeviceAddEventExtraInfo(serialNum).toString()))
        }
        // Device info, when present, is shown before the error so the view can display both.
        if (searchDeviceInfo != null) {
            presenter.view.showDeviceInfo(searchDeviceInfo)
        }
        presenter.view.showError(serialNum ?: "", code)
    }

    override fun onNext(baseINoFinish: Any) {
        val `object` = baseINoFinish as Optional<SearchDeviceInfo?>
        // An absent Optional means no device was found and goes straight to onSearchDone.
        if (`object`.isPresent) {
            // Only devices whose serial, display name or model starts with "PT" are supported
            if (!(`object`
                    .get()!!
                    .fullSerial
                    .startsWith("PT") || `object`
                    .get()!!
                    .displayName
                    .startsWith("PT") || `object`
                    .get()!!
                    .model
                    .startsWith("PT"))
            ) {
                presenter.view.showDeviceInfo(`object`.get())
                presenter.view.showError(serialNum ?: "", 102030)
                return
            } else if ((`object`.get() as SearchDeviceInfo).deviceModel === DeviceModel.OEM_NOT_SUPPORT_DEVICE) {
                presenter.view.showDeviceInfo(`object`.get())
                presenter.view.showError(serialNum ?: "", 102030)
                return
            } else if (DeviceModelGroup.ALARM_HOST.isBelong((`object`.get() as SearchDeviceInfo).deviceModel)) {
                val model = (`object`.get() as SearchDeviceInfo).displayName
                // Alarm hosts whose display name contains VRXCP64 get a message built from
                // device_only_support_hpp and installer_app_name instead of an error code.
                if (model.contains("VRXCP64")) {
                    presenter.view.showDeviceInfo(`object`.get())
                    presenter.view.showMessage(
                        presenter.view.context.resources.getString(
                            R.string.device_only_support_hpp,
                            presenter.view.context.resources.getString(R.string.installer_app_name)
                        )
                    )
                    return
                }
            }
            presenter.view.showSearchResult(`object`.get())
        }
        presenter.view.onSearchDone()
    }
}
