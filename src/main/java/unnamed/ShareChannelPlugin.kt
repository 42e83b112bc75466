/*
 * Handles calls on the Flutter share method channel. Each method name reads and checks its
 * arguments, passes the work to a service found through ARouter, then answers through the given
 * MethodResult. QR-code updates and deletes go to ReactNativeRouterService, share write-backs go
 * to OldConvergencePageService, and image saving and the logo lookup go to IShareService. The
 * Axiom operator delete sends one background request per device and combines the results. The one
 * Context, set by init, is used only for toasts and resources; before init those steps are skipped
 * or fail.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.share.IShareService
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ReactNativeRouterService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager

import io.reactivex.Observable

import java.io.ByteArrayOutputStream

/**
 * The annotation silences the lint warning about the Context kept in this object's static field.
 */
@SuppressLint("StaticFieldLeak")
object ShareChannelPlugin: ChannelHandler {
    override fun getChannelName(): String {
        return CHANNEL_NAME
    }

    /**
     * Every call replaces the stored context, and the toast and logo branches read whichever one
     * was set last.
     */
    override fun init(context: Context) {
        ShareChannelPlugin.context = context
    }

    /**
     * Left empty, so the plugin keeps no handle for calling into Flutter.
     */
    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    override fun onMethodCall(methodCall: MethodCall, result: FlutterChannelApi.MethodResult) {
        Log.d(TAG, "method:${methodCall.method}")
        Log.d(TAG, "arguments:${methodCall.arguments}")
        when (methodCall.method) {
            "updateQrCode" -> {
                val parameter = methodCall.arguments
                // The arguments must be a non-empty map. If the map, groupId or the router service
                // is missing, the call reports the same "arguments is null" error.
                if (parameter !is Map<*, *> || parameter.isEmpty()) {
                    result.error(TAG, "arguments is null", null)
                    return
                }
                val groupId = parameter["groupId"] as? String
                // A missing value, or one of another type, becomes 0. For example, an expireAt
                // that arrives as an Int fails the Long cast and is sent as 0.
                val expireAt = parameter["expireAt"] as? Long ?: 0L
                val userLimit = parameter["userLimit"] as? Int ?: 0
                if (groupId.isNullOrEmpty()) {
                    result.error(TAG, "arguments is null", null)
                    return
                }
                val routerService =
                    ARouter.getInstance().navigation(ReactNativeRouterService::class.java)

                if (routerService == null) {
                    result.error(TAG, "arguments is null", null)
                    return
                }
                // Success carries no value and is reported as soon as shareQRCodeUpdate returns.
                routerService.shareQRCodeUpdate(groupId, expireAt, userLimit)
                result.success(null)
                return
            }
            "deleteQrCode" -> {
                val arguments = methodCall.arguments
                if (arguments !is Map<*, *> || arguments.isEmpty()) {
                    result.error(TAG,"arguments is null",null)
                    return
                }
                val groupId = arguments["groupId"] as? String
                if (groupId.isNullOrEmpty()) {
                    result.error(TAG,"arguments is null",null)
                    return
                }
                val needService = ARouter.getInstance().navigation(
                    ReactNativeRouterService::class.java
                )

                if (needService == null) {
                    result.error(TAG,"arguments is null",null)
                    return
                }
                // Deleting needs only groupId; success is reported once shareQRCodeDelete returns.
                needService.shareQRCodeDelete(groupId)
                result.success(null)
                return
            }
            "writeBackShareInfoWithDeviceSerials" -> {
                val arguments = methodCall.arguments
                if (arguments !is Map<*, *> || arguments.isEmpty()) {
                    result.error(TAG,"arguments is null",null)
                    return
                }
                val serials = arguments["serials"] as? String
                val owner = arguments["owner"] as? String
                val user = arguments["user"] as? String
                // result may be of any type and is passed on as its toString text, so a Boolean
                // true becomes "true".
                val isSuccess = arguments["result"]?.toString()
                // All four values must be non-empty, and the error message echoes each one so the
                // rejected input can be seen.
                if (serials.isNullOrEmpty() || owner.isNullOrEmpty() || user.isNullOrEmpty() || isSuccess.isNullOrEmpty()) {
                    result.error(TAG,"arguments invalid. serials=$serials,owner=$owner,user=$user,result=$isSuccess",null)
                    return
                }
                val oldConvergencePageService = ARouter.getInstance().navigation(
                    OldConvergencePageService::class.java
                )

                // serials arrives as one comma-separated string: "A1,B2" becomes [A1, B2]. Nothing
                // is trimmed, so "A1, B2" keeps the space in " B2".
                oldConvergencePageService.reportUserShareOperate(
                    serials.split(","),
                    owner,
                    user,
                    isSuccess
                )
                result.success(null)
                return
            }
            "writeBackBatchShareInfoWithDeviceSerials" -> {
                val arguments = methodCall.arguments
                if (arguments !is Map<*, *> || arguments.isEmpty()) {
                    result.error(TAG,"arguments is null",null)
                    return
                }
                val serials = arguments["serials"] as? String
                val owner = arguments["owner"] as? String
                // Unlike the single-user branch above, users is a list, and the call goes to
                // shareSaasDevices.
                val user = arguments["users"] as? List<*>
                val isSuccess = arguments["result"]?.toString()
                if (serials.isNullOrEmpty() || owner.isNullOrEmpty() || user.isNullOrEmpty() || isSuccess.isNullOrEmpty()) {
                    result.error(TAG,"arguments invalid. serials=$serials,owner=$owner,user=$user,result=$isSuccess",null)
                    return
                }
                val oldConvergencePageService = ARouter.getInstance().navigation(
                    OldConvergencePageService::class.java
                )

                oldConvergencePageService.shareSaasDevices(
                    serials.split(","),
                    owner,
                    user as List<String>,
                    isSuccess
                )
                result.success(null)
                return
            }
            "axproOperatorDelete" -> {
                val arguments = methodCall.arguments
                if (arguments !is Map<*, *> || arguments.isEmpty()) {
                    // This branch never reports an error to Flutter. Bad input, a failed request
                    // or a thrown exception all answer success(false).
                    result.success(false)
                    return
                }
                // A missing serials list becomes empty, while users may stay null, in which case
                // both user arrays passed on are null.
                val siteDevices = (arguments["serials"] as? List<String>) ?: emptyList()
                val userList = arguments["users"] as? List<String>
                val requests = mutableListOf<Observable<Boolean>>()
                try {
                    // get cancel share task
                    if (!siteDevices.isNullOrEmpty()) {
                        val userEmail = userList?.filter {
                            it.contains("@")
                        }?.toTypedArray()
                        val userPhones = userList?.filter {
                            !it.contains("@")
                        }?.toTypedArray()
                        // One deferred request per device, each subscribed on the request
                        // scheduler so devices are checked in parallel. Nothing runs until the zip
                        // below subscribes.
                        siteDevices.forEach { device ->
                            requests.add(Observable.fromCallable {
                                checkAxiomOperation(
                                    device,
                                    userEmail,
                                    userPhones
                                )
                            }.subscribeOn(AppSchedulers.requestScheduler))
                        }
                    }
                    // The zip is true only if every device returned true, so [true, false] gives
                    // false. With an empty list the zip emits nothing and first(true) supplies the
                    // value. The answer is posted to the main looper so Flutter gets it on the
                    // main thread, not on a scheduler thread.
                    val mainHandler = Handler(Looper.getMainLooper())
                    // run concurrent, show result after all thread return; with no devices there is
                    // nothing to delete, which counts as done.
                    Observable.zip<Boolean, Boolean> (requests, {it.all { it as? Boolean == true}})
                        .first(true)
                        .subscribeOn(AppSchedulers.resultScheduler)
                        .subscribe({ finalResult ->
                            mainHandler.post { result.success(finalResult) }
                        }, {
                            // An exception thrown inside any request, such as from
                            // checkAxiomOperation, ends the zip and lands here.
                            mainHandler.post { result.success(false) }
                        })
                } catch (e: Exception) {
                    // Only exceptions raised while building the requests reach this block. Errors
                    // from the running requests go to the subscriber's error callback above.
                    result.success(false)
                    AppLogger.error(
                        TAG,
                        "startRequestCancelShareSiteDevice Axiom delete operate on error. ",
                        e
                    )
                }
                return
            }
            "axproOnlineCheck" -> {
                // The arguments must be a list of serials; anything else leaves the result an
                // empty list.
                val serials = when (val arg = methodCall.arguments) {
                    is List<*> -> arg
                    else -> null
                }
                val offlineDevices = mutableListOf<String>()
                if (!serials.isNullOrEmpty()) {
                    serials.forEach { serial ->
                        val device = DeviceManager.getDevice(serial as String).get()
                        if (device != null && DeviceModelGroup.ALARM_HOST.isBelong(device.deviceModel)
                            && device.isOnline.not()) {
                            // The device's own serial is added, not the input element.
                            offlineDevices.add(device.deviceSerial)
                        }
                    }
                }
                result.success(offlineDevices)
            }
            "saveImageData"-> {
                val data = methodCall.arguments

                val iShareService =
                    ARouter.getInstance().navigation(IShareService::class.java)
                // The bytes must be a non-empty array and IShareService must be available.
                // Otherwise the call errors and, if a context is set, a save-failed toast is
                // shown.
                if (data !is ByteArray || data.isEmpty() || iShareService == null) {
                    result.error(TAG,"arguments is null",null)
                    context?.apply {
                        Toast.makeText(
                            this,
                            getString(com.hikvision.hikconnect.routertemp.R.string.save_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return
                }
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // The whole array is decoded, and the boolean from saveShareImage decides between
                // success with a success toast and error with a failure toast.
                if (iShareService.saveShareImage(bitmap)) {
                    result.success(null)
                    context?.apply {
                        Toast.makeText(
                            this,
                            getString(com.hikvision.hikconnect.routertemp.R.string.save_success),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    result.error(TAG,"save failed",null)
                    context?.apply {
                        Toast.makeText(
                            this,
                            getString(com.hikvision.hikconnect.routertemp.R.string.save_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                return
            }
            "getLogoImageData"-> {
                val iShareService =
                    ARouter.getInstance().navigation(IShareService::class.java)
                // The value from getShareCount is used as a drawable resource id. A missing
                // service or an id of zero or less ends in an error.
                val resId = iShareService?.getShareCount()
                if (resId == null || resId <= 0) {
                    result.error(TAG,"get log failed",null)
                    return
                }
                val resource = context?.resources
                if (resource != null) {
                    try {
                        // A null bitmap or an exception while decoding both fall through to the
                        // error at the end of this branch.
                        val bitmap = BitmapFactory.decodeResource(resource, resId)
                        if (bitmap != null) {
                            val stream = ByteArrayOutputStream()
                            // PNG is lossless, so the quality value 100 has no effect; Flutter
                            // receives the PNG bytes.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                            result.success(stream.toByteArray())
                            return
                        }
                    } catch (e: Exception) {
                        // decoding failures fall through to the error below
                    }
                }

                result.error(TAG,"get log failed",null)
                return
            }
            "currentUser" -> {
                // A missing user or field becomes an empty string, so the map always holds both
                // the email and phone keys.
                val email = UserManager.user?.email ?: ""
                val phone = UserManager.user?.phone ?: ""
                val userMap = hashMapOf(
                    Pair("email", email),
                    Pair("phone", phone)
                )
                result.success(userMap)
                return
            }
            else -> {
                Log.d(TAG, "do else")
                // Unknown method names are logged and answered with notImplemented.
                result.notImplemented()
            }
        }
    }

    // Sends the Axiom operator requests for one device; true only if both answer with status code 1
    private fun checkAxiomOperation(
        device: String,
        userEmail: Array<String>?,
        userPhones: Array<String>?
    ): Boolean {
        // The first service is found through CommonHelpers.navigateWithTag with the device serial
        // and the literal tag "$deviceSerial", and it receives the emails as its last argument.
        val respondAxiomService = CommonHelpers.navigateWithTag(
            device,
            "\$deviceSerial",
            Axiom2ReactService::class.java
        )
        val deleteResponse1 = respondAxiomService?.queryAx2Response(
            device,
            null,
            null,
            null,
            userEmail
        )

        // The second service comes from a plain ARouter lookup and receives the phones as its
        // fourth argument, so emails and phones go out as separate requests.
        val axiomRouterService = ARouter.getInstance().navigation(
            Axiom2ReactService::class.java
        )
        val deleteResponse2 = axiomRouterService?.queryAx2Response(
            device,
            null,
            null,
            userPhones,
            null
        )
        // A missing service gives a null response, which counts as failure just as a status code
        // other than 1 does.
        return deleteResponse1 != null && deleteResponse1.statusCode == 1
                && deleteResponse2 != null && deleteResponse2.statusCode == 1
    }

    /**
     * Null until init runs; it is read only for toasts and resources.
     */
    private var context: Context? = null

    /**
     * Returned by getChannelName, so the Dart side's channel name has to match it exactly.
     */
    private const val CHANNEL_NAME = "hc_share_method_channel"

    private const val TAG = "ShareChannelPlugin"
}
