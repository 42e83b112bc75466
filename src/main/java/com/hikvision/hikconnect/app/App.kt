package com.hikvision.hikconnect.app

import android.app.Application
import android.os.Build
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.alarmhost.arouter.AlarmHostFragmentRoutes
import com.hikvision.hikconnect.main.HcPushOptionsImpl
import com.hikvision.hikconnect.main.MainFragmentRoutes
import com.hikvision.hikconnect.push.core.HcPushManager
import hik.common.os.deviceconfigwebview.DeviceConfigHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import com.hikvision.hikconnect.sdk.main.MyActivityLifecycleCallbacks
import unnamed.ActivityStack

/** The application: routes, the EventBus indexes, the activity stack and the push module are set up here. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActivityStack.getInstance())
        registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks)
        if (Build.FINGERPRINT == "robolectric") registerRoutesOnJvmHost()
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(MainFragmentRoutes())
        ARouter.getInstance().addRouteGroup(AlarmHostFragmentRoutes())
        installEventBus()
        HcPushManager.init(this, HcPushOptionsImpl())
        // the device-config web view's cache database and downloaded web pages
        DeviceConfigHelper.getInstance().initialize(this, java.io.File(cacheDir, "deviceconfig").path, false, true)
    }

    /**
     * ARouter finds its generated tables by scanning dex files, which a JVM host doesn't have: hand them over
     * the way its register plugin does on a device, before init.
     */
    private fun registerRoutesOnJvmHost() {
        val register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
            .getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        for (module in listOf("arouterapi", "app")) for (kind in listOf("Root", "Providers", "Interceptors")) {
            val table = "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module"
            if (runCatching { Class.forName(table) }.isSuccess) register.invoke(null, table)
        }
    }

    private fun installEventBus() {
        val builder = EventBus.builder()
        for (module in EVENT_BUS_INDEXES) {
            // an index whose subscribers are not in the build yet is left out
            val index = runCatching { Class.forName("com.hikvision.hikconnect.hc${module}EventBusIndex") }.getOrNull()
            if (index != null) builder.addIndex(index.getDeclaredConstructor().newInstance() as SubscriberInfoIndex)
        }
        try {
            builder.installDefaultEventBus()
        } catch (e: EventBusException) {
            // the default bus exists already (a second start in the same process)
        }
    }

    companion object {
        private val EVENT_BUS_INDEXES = listOf("alarmhost", "album", "attendance", "cameralist", "convergence", "entrance")

        @JvmStatic
        var instance: App? = null
            private set
    }
}
