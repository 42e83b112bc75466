/*
 * Hosts a device's web configuration pages in a DeviceConfigView and answers the view's requests
 * from the app side. onCreate registers a JsBridge under "app", reads the serial, builds the ISAPI
 * request parameter and a device description from the cached device, and initialises the view with
 * configPath. ISAPI calls from the view come back through requestIsapi, which forwards them over
 * the app's device API. Back presses step back through web history before closing the activity,
 * and many of the other listener callbacks do nothing.
 */
package com.hikvision.hikconnect.devicesetting.remoteconfig

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import hik.common.os.deviceconfigwebview.DeviceConfigView
import hik.common.os.deviceconfigwebview.model.DeviceInfo
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.isapiclient.error.ISAPIException
import hik.common.os.isapiclient.param.ISAPIRequestParam
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import unnamed.AppLogger
import unnamed.DeviceConfigListener
import unnamed.ISAPIRequestParam_HCShare
import unnamed.JsBridge
import unnamed.R
import unnamed.RemoteConfigCallback
import unnamed.RemoteIsapiRequest

class DeviceRemoteConfigWebActivity : BaseActivity(), DeviceConfigListener, RemoteConfigCallback,
    JsBridge.JsBridgeListener {

    /**
     * requestParam is set only when a non-empty serial arrives; otherwise it stays null and
     * initDevice is never called.
     */
    var requestParam: ISAPIRequestParam? = null
    var deviceInfo: DeviceInfo? = null
    var deviceSerial: String? = null
    var configPath = "/web/config"

    /**
     * Created when the activity is constructed; requestIsapi sends its calls through it.
     */
    val userDeviceApi = RetrofitFactory.getRetrofit().create(UserDeviceApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_remote_config)

        findViewById<DeviceConfigView>(R.id.remote_config_webview).addJsInterface(JsBridge(this), "app")

        val intent: Intent? = intent
        if (intent != null) {
            deviceSerial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL")
        }
        val mDeviceSerial = deviceSerial
        // With a null or empty serial, the web view is never initialised.
        if (mDeviceSerial != null && mDeviceSerial.isNotEmpty()) {
            val ext = DeviceManager.getDevice(mDeviceSerial).local() as DeviceInfoExt
            val param =
                ISAPIRequestParam_HCShare(ext.getDeviceSerial())
            requestParam = param

            deviceInfo = DeviceInfo().also { info ->
                info.deviceTypeName = ext.getDeviceModel().name
                info.deviceSerial = ext.getDeviceSerial()
                // The device type is fixed here and is not read from the cached device.
                info.deviceType = DeviceType.FALL_RADAR
                info.deviceName = ext.getDeviceInfo().getName()
                info.deviceVersion = ext.getDeviceInfo().getVersion()
            }
            // The same param object is passed both as the request parameter and inside
            // RemoteIsapiRequest, with this activity as listener.
            findViewById<DeviceConfigView>(R.id.remote_config_webview).initDevice(
                deviceInfo!!, requestParam as ISAPIRequestParam_HCShare, configPath, this, null, RemoteIsapiRequest(param, this)
            )
        }
    }

    /**
     * Goes back through web history while there is any, and closes the activity only from the
     * first page.
     */
    private fun handleBackPress() {
        if (!findViewById<DeviceConfigView>(R.id.remote_config_webview).canGoBack()) {
            finish()
        } else {
            findViewById<DeviceConfigView>(R.id.remote_config_webview).goBack()
        }
    }

    /**
     * Timing and statistics events are dropped.
     */
    override fun recordTiming(eventId: String) {

    }

    override fun onStatisticsEvent(eventId: String, params: Map<String, String>) {

    }

    /**
     * The page's back button takes the same path as the system back key.
     */
    override fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Posted to the view's queue, so the back handling runs after the current event finishes.
     */
    override fun onBackPressed() {
        findViewById<DeviceConfigView>(R.id.remote_config_webview).post {
            handleBackPress()
        }
    }

    override fun onDestroy() {
        findViewById<DeviceConfigView>(R.id.remote_config_webview).destroyWebView()
        super.onDestroy()
    }


    override fun onPageFinished(view: WebView?, url: String?, use264VideoDecoder: Boolean) {

    }

    override fun onDeviceConfigReady() {

    }

    override fun onSessionReady() {

    }

    /**
     * Returns "1" for every protocol type and current version.
     */
    override fun getProtocolVersion(protocolType: String, currentVersion: String): String {
        return "1"
    }

    override fun logInfo(httpMethod: String,
                         resourcePath: String,
                         requestBody: RequestBody?,
                         response: ResponseBody?) {

    }

    override fun buildEmptyResponse(
        requestPayload: String?, responseCode: Int, responseMessage: String?, protocolProtocol: String?
    ): Response {
        // OkHttp's Response.Builder needs a request, a protocol, a non-negative code and a
        // non-null message, so a loopback request and HTTP/1.1 are filled in and a null message
        // becomes empty. For example, code 404 with a null message yields a 404 response with
        // message "".
        return Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(responseCode).message(responseMessage.orEmpty()).build()
    }


    /**
     * One counter feeds both the showLoading and hideLoading logs and grows on each call, so the
     * numbers show call order, not how many dialogs are open.
     */
    var loadingCount = 1

    override fun showLoading() {
        AppLogger.logDebug("DeviceRemoteConfigWebActivity", "showLoading" + loadingCount++)
        showWaitingDialog()
    }

    override fun hideLoading() {
        AppLogger.logDebug("DeviceRemoteConfigWebActivity", "dismissLoading" + loadingCount++)
        dismissWaitingDialog()
    }

    override fun reLoadCurrentUrl() {

    }

    /**
     * Forwards an ISAPI call with null arguments turned into empty strings and returns the
     * response data, or "" when it is null. A YSNetSDKException is rethrown as ISAPIException,
     * carrying its error code as text and its message.
     */
    @Throws(ISAPIException::class)
    override fun requestIsapi(deviceSerial: String?, timeout: Int, method: String?, data: String?): String {
        try {
            AppLogger.logDebug("DeviceRemoteConfigWebActivity", data)
            return userDeviceApi.isapi(deviceSerial.orEmpty(), method.orEmpty(), data.orEmpty()).execute().data.orEmpty()
        } catch (e: YSNetSDKException) {
            AppLogger.logDebug("DeviceRemoteConfigWebActivity", "请求失败==>$e, apiData=$data")
            throw ISAPIException(e.errorCode.toString(), e.message)
        }
    }

    override fun requestCredentials(switchUser: Boolean, curUserName: String, action: (String, String) -> Unit) {

    }

    override fun onCredentials(userName: String, password: String) {

    }

    /**
     * Both builders are returned unchanged, so no extra HTTP or Retrofit setup is added.
     */
    override fun configureHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }

    override fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
        return builder
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onSslError(
        view: WebView, handler: SslErrorHandler, error: SslError
    ) {
        // Any SSL error cancels the load, so a page with a certificate error is not shown.
        handler.cancel()
    }

    override fun onConfigChanged(saved: Boolean) {

    }
}
