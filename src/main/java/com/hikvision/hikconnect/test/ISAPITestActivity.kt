/*
 * A debug screen that sends raw ISAPI requests to a device whose serial is typed into a text
 * field, and cloud-enable requests through a separate REST endpoint. Each button starts a
 * background thread that builds a request such as "GET /ISAPI/System/Network/EZVIZ\r\n" and sends
 * it through the device Retrofit service with execute(). It then appends the reply's data to the
 * result view through showResult. The two set actions read first and write second: the stream
 * password flow parses the XML network config, changes one field and PUTs it back, and the cascade
 * flow GETs the JSON cascade settings and PUTs them back. Failures are caught in each thread and
 * shown as a toast carrying the exception message.
 */
package com.hikvision.hikconnect.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.hikvision.hikconnect.devicesetting.wifitopo.bean.WifiCascadeInfo
import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.utils.JsonUtils
import com.hikvision.hikconnect.utils.Utils
import com.hikvision.hikconnect.utils.XmlUtils

import kotlin.concurrent.thread

import unnamed.AppLogger
import unnamed.Call2
import unnamed.Callback2
import unnamed.CommonHelpers

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import unnamed.R

class ISAPITestActivity : BaseActivity() {

    /**
     * Built once per activity instance from the device Retrofit; every ISAPI call passes its
     * request line, plus an optional body after the "\r\n", as one string to isapi.
     */
    private val deviceApi = RetrofitFactory.getDeviceRetrofit().create(UserDeviceApi::class.java)

    /**
     * Each button is bound with a method reference, so every handler takes a View to match the
     * click listener signature even though none of them reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_isapi_test)

        findViewById<Button>(R.id.btn_clear)
            .setOnClickListener(this::onClearClick)
        findViewById<Button>(R.id.btn_test1)
            .setOnClickListener(this::onNetworkSetClick)
        findViewById<Button>(R.id.btn_test2)
            .setOnClickListener(this::onStreamPasswordClick)
        findViewById<Button>(R.id.btn_test3)
            .setOnClickListener(this::onFetchChannelsClick)
        findViewById<Button>(R.id.btn_test4)
            .setOnClickListener(this::onFetchCascadeClick)
        findViewById<Button>(R.id.btn_test5)
            .setOnClickListener(this::onEnableCloudClick)
        findViewById<Button>(R.id.btn_test6)
            .setOnClickListener(this::onDisableCloudClick)
        findViewById<Button>(R.id.btn_test7)
            .setOnClickListener(this::onCascadeSetClick)
    }

    /**
     * The serial is read on the UI thread before the thread starts; the parsed config is thrown
     * away, so this button only displays the raw reply.
     */
    private fun onNetworkSetClick(v: View) {
        val deviceSerial = findViewById<EditText>(R.id.et_device_serial).text.toString()

        thread(
            start = true,
            block = fun() {
                try {
                    getNetworkConfig(deviceSerial)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                }
            }
        )
    }

    /**
     * Fetches the current cascade settings and sends the same object straight back as the body of
     * a PUT, with no field changed; an empty serial stops before any request.
     */
    private fun onCascadeSetClick(v: View) {
        thread(
            start = true,
            block = fun() {
                val deviceSerial = findViewById<EditText>(R.id.et_device_serial).text.toString()
                if (deviceSerial.isEmpty()) {
                    Utils.showToast(this, "参数有误")
                    return
                }

                // Any failure while fetching is reported with a toast and becomes null, and the PUT
                // below is then skipped.
                val cascadeInfo: WifiCascadeInfo? = try {
                    getCascadeInfo(deviceSerial)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                    null
                }

                try {
                // Runs only when the fetch produced a non-null object, so a failed fetch or a
                // parse that returned null never reaches the PUT.
                cascadeInfo?.let {
                    val putApi = "PUT /ISAPI/ContentMgmt/InputProxy/Cascade?format=json\r\n"
                    val result =
                        deviceApi.isapi(
                            deviceSerial,
                            "19713",
                            putApi + JsonUtils.toJson(cascadeInfo)
                        ).execute().let { it as UserDeviceResp }
                    // The !! throws when the reply has no data; the outer catch turns that into a
                    // toast like any network error.
                    showResult(result.data!!)

                    val newCascadeInfo = JsonUtils.fromJson(result.data, WifiCascadeInfo::class.java)

                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                }
            }
        )
    }

    /**
     * Needs both values to be non-empty. It GETs the config through getNetworkConfig, which also
     * shows the raw reply, replaces streamPassword and PUTs the XML back. A null config stops with
     * a toast and no PUT, and request exceptions reach the caller.
     */
    @Throws(Exception::class)
    fun updateNetworkPassword(serial: String?, password: String?) {
        if (serial.isNullOrEmpty() || password.isNullOrEmpty()) {
            Utils.showToast(this, "参数有误")
            return
        }

        val config = getNetworkConfig(serial)
        if (config == null) {
            Utils.showToast(this, "参数有误")
            return
        }

        config.streamPassword = password
        // Same path as the GET in getNetworkConfig, so the device gets back the document it
        // returned with only the password changed.
        val putApi = "PUT /ISAPI/System/Network/EZVIZ\r\n"
        val result =
            deviceApi.isapi(serial, "19713", putApi + XmlUtils.toXml(config))
                .execute().let { it as UserDeviceResp }
        showResult(result.data!!)
    }

    /**
     * Returns null for an empty serial or for XML that fails to parse, since parse errors are
     * caught here. A reply without data still throws a NullPointerException through the !!.
     */
    @Throws(YSNetSDKException::class)
    fun getNetworkConfig(serial: String?): DeviceConfigRequest? {
        if (serial.isNullOrEmpty()) {
            Utils.showToast(this, "参数有误")
            return null
        }

        val getApi = "GET /ISAPI/System/Network/EZVIZ\r\n"
        val result = deviceApi.isapi(serial, "19713", getApi)
            .execute().let { it as UserDeviceResp }
        // The raw reply is shown before parsing, so it stays visible even when fromXml fails.
        showResult(result.data!!)

        try {
            return XmlUtils.fromXml(result.data, DeviceConfigRequest::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Both fields are read inside the thread, and any exception from updateNetworkPassword ends up
     * as a toast.
     */
    private fun onStreamPasswordClick(v: View) {
        thread(
            start = true,
            block = fun() {
                try {
                    val deviceSerial = findViewById<EditText>(R.id.et_device_serial).text.toString()
                    val streamPwd = findViewById<EditText>(R.id.et_stream_pwd).text.toString()
                    updateNetworkPassword(deviceSerial, streamPwd)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                }
            }
        )
    }

    /**
     * Nothing is parsed; the channel list reply is only appended to the result view.
     */
    private fun onFetchChannelsClick(v: View) {
        thread(
            start = true,
            block = fun() {
                try {
                    val deviceSerial = findViewById<EditText>(R.id.et_device_serial).text.toString()
                    val getChannelsApi = "GET /ISAPI/ContentMgmt/InputProxy/channels\r\n"
                    deviceApi.isapi(deviceSerial, "19713", getChannelsApi)
                        .execute().let { it as UserDeviceResp }
                        .data
                        .let { showResult(it!!) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                }
            }
        )
    }

    /**
     * The returned object is discarded; this button exists for the showResult side effect inside
     * getCascadeInfo.
     */
    private fun onFetchCascadeClick(v: View) {
        thread(
            start = true,
            block = fun() {
                try {
                    val deviceSerial = findViewById<EditText>(R.id.et_device_serial).text.toString()
                    getCascadeInfo(deviceSerial)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.showToast(this, "请求失败，" + e.message)
                }
            }
        )
    }

    /**
     * Unlike getNetworkConfig, this method does not catch JSON parse exceptions, so they reach the
     * caller's catch block.
     */
    @Throws(YSNetSDKException::class)
    fun getCascadeInfo(serial: String?): WifiCascadeInfo? {
        if (serial.isNullOrEmpty()) {
            Utils.showToast(this, "参数有误")
            return null
        }
        val getChannelsApi = "GET /ISAPI/ContentMgmt/InputProxy/Cascade?format=json\r\n"
        val result = deviceApi.isapi(serial, "19713", getChannelsApi)
            .execute().let { it as UserDeviceResp }
        showResult(result.data!!)
        return JsonUtils.fromJson(result.data, WifiCascadeInfo::class.java)
    }

    /**
     * Only empties the displayed text; requests already running keep appending their results
     * afterwards.
     */
    private fun onClearClick(v: View) {
        getResultView().text = ""
    }

    /**
     * Uses the default Retrofit instead of the device one, always sends channelNo 1 and maps
     * enable to 1 or 0. The call is queued with enqueue, so the thread that calls this returns at
     * once, and the outcome goes only to the log, never to the result view.
     */
    fun setCloudServerEnable(serial: String, enable: Boolean) {
        RetrofitFactory.getDefaultRetrofit()
            .create(CloudEnableApi::class.java)
            .setDeviceCloudServerEnable(serial, 1, if (enable) 1 else 0)
            .enqueue(CloudEnableCallback())
    }

    /**
     * The thread only reads the serial and queues the request; the response arrives later in
     * CloudEnableCallback.
     */
    private fun onEnableCloudClick(v: View) {
        thread(
            start = true,
            block = fun() {
                setCloudServerEnable(
                    findViewById<EditText>(R.id.et_device_serial).text.toString(),
                    true
                )
            }
        )
    }

    private fun onDisableCloudClick(v: View) {
        thread(
            start = true,
            block = fun() {
                setCloudServerEnable(
                    findViewById<EditText>(R.id.et_device_serial).text.toString(),
                    false
                )
            }
        )
    }

    /**
     * Looked up on every call rather than stored in a field.
     */
    fun getResultView(): TextView {
        return findViewById<TextView>(R.id.tv_result)
    }

    // Appends the response to the result view on the UI thread
    fun showResult(text: String) {
        // Each call adds the separator and the new text to the current text, so results "A" then
        // "B" read "\n> A\n> B". The view keeps growing until the clear button empties it.
        runOnUiThread {
            getResultView().text =
                CommonHelpers.concat(getResultView().text.toString(), "\n> ", text)
        }
    }

    /**
     * Only logs: failures with their throwable, responses as JSON; onComplete does nothing.
     */
    class CloudEnableCallback : Callback2<BaseResp> {
        override fun onFailure(call: Call2<BaseResp>, throwable: Throwable) {
            AppLogger.error("fgd", "testCloudEnable failed", throwable)
        }

        override fun onResponse(call: Call2<BaseResp>, response: BaseResp?) {
            AppLogger.logDebug("fgd", JsonUtils.toJson(response))
        }

        override fun onComplete(call: Call2<BaseResp>) {
        }
    }

    /**
     * A form-encoded POST whose three fields are sent as deviceSerial, channelNo and enable.
     */
    interface CloudEnableApi {
        @POST("/api/cloud/device/enable")
        @FormUrlEncoded
        fun setDeviceCloudServerEnable(
            @Field("deviceSerial") serial: String,
            @Field("channelNo") channelNo: Int,
            @Field("enable") enable: Int
        ): Call2<BaseResp>
    }
}
