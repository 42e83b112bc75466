/*
 * Hosts a Flutter route in a transparent FlutterFragmentActivity and answers calls on
 * "hc_page_method_channel" by mapping method names to native actions. onAttachFragment adds this
 * activity to the shared ChannelMethodRouter.handlers list. It then gives every handler in that
 * list a MethodChannel on this engine, and registers a receiver for the close-activity broadcast.
 * onDestroy unregisters the receiver and removes this activity from the handler list. A
 * "bottom_up_transition" extra read in onCreate makes both opening and finish use the bottom slide
 * animation.
 */
package com.hikvision.hikconnect.flutter.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.eventbus.ListRefreshIntervalEvent
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.ys.yslog.YsLog
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus
import unnamed.AppContextHolder
import unnamed.ChannelHandler
import unnamed.ChannelMethodRouter
import unnamed.DeviceLocalDeleter
import unnamed.FlutterChannelApi
import unnamed.FlutterChannelWrapper
import unnamed.MapFactory
import unnamed.MethodCall2
import unnamed.R
import unnamed.UrlParamsEncoder

class BaseFlutterActivity : FlutterFragmentActivity(), ChannelHandler {

    companion object {
        @JvmStatic
        fun buildRouteIntent(context: Context, arguments: Map<String, Any>?, route: String): Intent {
            // The route extra is always the route, a '?', and the encoded arguments, so even null
            // arguments still leave a trailing '?'. The engine is destroyed together with the
            // activity.
            val intent = Intent(context, BaseFlutterActivity::class.java).putExtra(
                "background_mode",
                FlutterActivityLaunchConfigs.BackgroundMode.transparent.name
            )
            val newArguments = MapFactory.create()
            if (arguments != null) (newArguments as HashMap<String, Any>).putAll(arguments)
            val params: String = UrlParamsEncoder.encode(newArguments)
            Log.i("RouteUtil", "params:" + route + "?" + params)
            return intent
                .putExtra("route", "$route?$params")
                .putExtra("destroy_engine_with_activity", true)
        }
    }

    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        // A call with no method name gets no reply at all.
        val method = call.method ?: return
        when (method) {
            "finishActivity" -> finish()
            "openHcServiceUrl" -> {
                val localMgtService =
                    ARouter.getInstance().navigation(LocalMgtService::class.java) ?: return
                localMgtService.openLocalMgt(this)
            }

            // 按 key 列表取原生多语言字符串
            "language" -> {
                val arguments = call.arguments
                if (arguments == null) {
                    result.error("BaseFlutterActivity", "arguments is null", null)
                    return
                }
                // A LinkedHashMap keeps the reply in keyList order. Non-map arguments or a missing
                // keyList still succeed, with an empty map.
                val languageMap = LinkedHashMap<String, String>()
                if (arguments is Map<*, *>) {
                    val keyList = arguments["keyList"]
                    if (keyList is List<*>) {
                        for (key in keyList) {
                            val resId = resources.getIdentifier(
                                key.toString(),
                                "string",
                                AppContextHolder.getInstance().context.packageName
                            )
                            // getIdentifier returns 0 for an unknown key, so such keys are left
                            // out of the reply rather than failing the call.
                            if (resId > 0) {
                                languageMap[key.toString()] =
                                    AppContextHolder.getInstance().context.resources.getString(resId)
                            }
                        }
                    }
                }
                result.success(languageMap)
            }

            "openPage" -> {
                // 目前只处理 hc_ys_pir_setting 页面
                val arguments = call.arguments as? Map<String, Any?>
                // Any other page is ignored, and this branch never replies to Flutter.
                if (arguments?.get("page") == "hc_ys_pir_setting") {
                    val params = arguments["params"] as? Map<*, *>
                    val deviceSerial = params?.get("deviceSerial") as? String ?: return
                    val addModuleNavigateService =
                        ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
                            ?: return
                    addModuleNavigateService.gotoDeviceAddResult(this, deviceSerial)
                }
            }
            "popPage" -> {
                val arguments = call.arguments as? Map<String, Any?>
                arguments?.let { argMap ->
                    when (argMap["page"]) {
                        "hc_pop" -> finish()
                        "hc_pop_root_controller" -> {
                            ARouter.getInstance()
                                .build("/main/home/tab")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(this)
                        }
                        else -> {
                        }
                    }
                    // This check runs after the pop above has already started, so the share event
                    // follows the navigation to the home tab.
                    argMap["page"]?.let { page ->
                        if (page is String) {
                            val pageParams = argMap["params"]
                            // The nullable type check also passes for null params, but the later
                            // params != null check then skips the share event.
                            if (pageParams is HashMap<*, *>?) {
                                val params = pageParams as? HashMap<String, Any>
                                if (page == "hc_pop_root_controller" && params != null) {
                                    val shareResultCode =
                                        params["share_accept_result_code"]
                                    // Only an Int 200 matches here; the same number sent as
                                    // another numeric type does not post the refresh event.
                                    if (shareResultCode == 200) {
                                        // 共享
                                        EventBus.getDefault()
                                            .post(RefreshChannelListViewEvent(4))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            "popRootWithRefresh" -> {
                //清除顶部页面，并传递刷新设备事件
                ARouter.getInstance()
                    .build("/main/home/tab")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this)
                EventBus.getDefault().post(ListRefreshIntervalEvent())
            }
            "deleteDeviceInLocal" -> {
                // 走本地删除接口
                val arguments = call.arguments as? Map<*, *> ?: return
                // A missing or non-string serial returns silently without a reply.
                val deviceSerial = arguments["deviceSerial"] as? String ?: return
                DeviceLocalDeleter(deviceSerial).local()
            }

            "jumpToNativeWifiSetting" -> {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            }
            //收到埋点事件后上传
            "logRecord" -> {
                val arguments = call.arguments as? Map<*, *>
                if (arguments!=null&& arguments.isNotEmpty()){
                    val btnId = arguments["id"]
                    val extra = arguments["extra"]
                    // Events are logged only for an Int id. A null extra logs the id alone, a
                    // String becomes the content, and a map is converted. Any other extra type
                    // logs nothing.
                    if(btnId is Int){
                        try{
                            when{
                                extra==null -> YsLog.log(AppBtnEvent(btnId))
                                extra is String -> YsLog.log(AppBtnEvent(btnId,extra))
                                extra is Map<*,*> -> {
                                    (extra as? Map<String,Any?>)?.let { stringMap ->
                                        val mapTyp = stringMap.mapKeys {entry->
                                            when(val key = entry.key){
                                                is String ->{
                                                    // Non-string keys all map to "", so several of them
                                                    // collapse into one entry and the last value wins.
                                                    key
                                                }
                                                else ->{
                                                    ""
                                                }
                                            }
                                        }
                                        YsLog.log(AppBtnEvent(btnId, AppBtnEvent.contentFromMap(mapTyp)))
                                    }
                                }
                            }
                        }catch (e:Exception){

                        }

                    }
                }
                // The reply is success(null) even when nothing was logged or logging threw.
                result.success(null)
            }
        }
    }

    override fun getChannelName(): String = "hc_page_method_channel"

    override fun init(context: Context) {

    }

    private val finishReceiver by lazy {
        FinishActivityReceiver()
    }
    /**
     * Set in onCreate and read in finish, so the exit animation matches the entry one.
     */
    private var bottomUpTransition: Boolean = false
    override fun finish() {
        super.finish()
        if (bottomUpTransition) {
            // The pending transition is applied after super.finish, so it replaces the default
            // exit animation.
            overridePendingTransition(R.anim.activity_bottom_out, R.anim.activity_bottom_out)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // The handler list is shared, so each attach rebinds every registered handler, including
        // other activities. Each one gets init with this activity and a fresh channel on this
        // engine's messenger.
        ChannelMethodRouter.handlers.add(this)
        flutterEngine?.let { engine ->
            val messenger = engine.dartExecutor
            // 为每个通道注册 MethodChannel，并把原生调用 Flutter 的入口交给通道
            for (handler in ChannelMethodRouter.handlers) {
                handler.init(this)
                val channel = MethodChannel(messenger, handler.getChannelName())
                channel.setMethodCallHandler { methodCall, methodResult ->
                    ChannelMethodRouter.handleMethodCall(handler, methodCall, methodResult)
                }
                handler.setNative2FlutterMethod(FlutterChannelWrapper(channel))
            }
        }
        // Paired with unregisterReceiver in onDestroy, which would throw if this registration had
        // not happened.
        registerReceiver(finishReceiver, IntentFilter().apply {
            addAction("hikconnect_action_close_activity")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read from a nullable intent, so the result is compared with true and a null
        // counts as false.
        val bottomUpTransition = intent?.getBooleanExtra("bottom_up_transition", false)
        if (bottomUpTransition == true) {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in)
            this.bottomUpTransition = true
        }
    }

    override fun onDestroy() {
        Log.i("BaseFlutterActivity", "onDestroy")
        unregisterReceiver(finishReceiver)
        // This removal keeps later attaches from rebinding a destroyed activity's channels.
        ChannelMethodRouter.handlers.remove(this)
        super.onDestroy()
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {

    }

    inner class FinishActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A matching broadcast finishes this activity, which also applies the bottom exit
            // animation when it is enabled.
            if (intent?.action == "hikconnect_action_close_activity") {
                finish()
            }
        }
    }
}
