/*
 * Groups network-state types around a shared main-thread handler. A broadcast receiver hands each
 * broadcast it receives to the main looper through that handler. NetworkInfo is a mutable snapshot
 * of one network's state that is compared field by field. The companion's handler and application
 * context are created lazily on first use and shared by every instance.
 */
package hik.common.os.networkswitch.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * Title: hik.common.os.networkswitch.utils.NetworkStatus
 * <p>
 * Description: 网络变化的数据监听
 */
class NetworkStatus {

    companion object {

        /**
         * Must be assigned before appContext is first read; otherwise the lazy
         * initializer throws UninitializedPropertyAccessException.
         */
        private lateinit var context: Context

        /**
         * Resolved once on first read and then cached, so assigning context again later does not
         * change it.
         */
        private val appContext: Context by lazy { context.applicationContext }

        /**
         * Bound to the main looper, so blocks posted through it run on the main thread, and no
         * Handler exists until first use.
         */
        private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }

    /**
     * Inner, so each receiver is tied to one NetworkStatus instance, while the handler it uses is
     * the shared companion one.
     */
    inner class NetworkReceiver: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Posting queues the block behind messages already pending on the main looper, so
            // onReceive returns without running it inline.
            handler.post {
            }
        }

    }

    class NetworkChangeListener

    class NetworkInfo(
        /** 是否连接 */
        var isAvailable: Boolean = false,
        /** 网络网络类型，WIFI、蜂窝网络等 */
        var type: Int = -1,
        /** 蜂窝网络年代 2G、3G、4G */
        var subType: Int = 0,
        /** 蜂窝网络年代名称 */
        var subTypeName: String = "",
        /** 网络标识 */
        var id: String = "",
        /** ip地址 */
        var ip: String = "",
        /** 网络掩码 */
        var netMask: String = "",
        /** 网关 */
        var gateway: String = "",
        /** Wi-Fi 信号强度 */
        var wifiRssi: Int = 0
    ) {

        /**
         * Value equality over all nine fields, so two snapshots that differ only in wifiRssi are
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetworkInfo) return false

            if (isAvailable != other.isAvailable) return false
            if (type != other.type) return false
            if (subType != other.subType) return false
            if (subTypeName != other.subTypeName) return false
            if (id != other.id) return false
        if (ip != other.ip) return false
        if (netMask != other.netMask) return false
        if (gateway != other.gateway) return false
        if (wifiRssi != other.wifiRssi) return false

        return true
    }

    override fun hashCode(): Int {
            // Starts at 1 or 0 and folds in each field with multiplier 31, in the same order as
            // equals, so equal objects hash alike; for example, available with type 1 gives
            // 31*1+1=32 before subType is added.
            var result = if (isAvailable) 1 else 0
            result = 31 * result + type
        result = 31 * result + subType
        result = 31 * result + subTypeName.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + netMask.hashCode()
        result = 31 * result + gateway.hashCode()
        result = 31 * result + wifiRssi
        return result
    }

    override fun toString(): String {
        return "NetworkInfo(isAvailable=$isAvailable, type=$type, subType=$subType, subTypeName=$subTypeName, id=$id, ip=$ip, netMask=$netMask, gateway=$gateway, wifiRssi=$wifiRssi)"
    }


}

}
