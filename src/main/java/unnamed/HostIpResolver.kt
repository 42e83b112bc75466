/*
 * Turns host names into IP addresses for network requests and reports the type of the active
 * connection. resolveHost takes a per-host lock and reads a cached IpAddressInfo from either the
 * in-memory map or local storage. On a miss it calls lookupIp synchronously and stores the result.
 * An entry at least five minutes old is returned as is while a refresh on the two-thread executor
 * writes back to the same store. getNetworkType does not use the cache and labels the active
 * connection, for example Wifi or 4G.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils

import com.hikvision.hikconnect.network.util.NetworkManager
import com.hikvision.hikconnect.sdk.pre.model.config.IpAddressInfo
import com.hikvision.hikconnect.utils.Utils

import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object HostIpResolver {
    val executor: ExecutorService = Executors.newFixedThreadPool(2)
    val ipCache = HashMap<String, IpAddressInfo>()
    val lockMap = HashMap<String, ReentrantLock>()

    /**
     * Resolves a host to an IP address, caching the result per network either in memory
     * or in local storage. Stale entries are refreshed in the background.
     * Falls back to the given host when no address is known.
     */
    @JvmStatic @JvmOverloads
    fun resolveHost(host: String?, isFromMemory: Boolean = false): String? {
        // null and empty hosts both give null rather than falling back to the host.
        if (TextUtils.isEmpty(host)) return null

        val strippedHost = host!!.replace("http://", "")
        if (Utils.isIpAddress(strippedHost)) return host

        AppLogger.debugLazy("o1a") { "host:$strippedHost begin memoryOnly:$isFromMemory" }

        // The object monitor only guards creating the lock, so callers for the same host share one
        // lock while different hosts never wait on each other.
        val lock = synchronized(this) {
            lockMap.getOrPut(strippedHost) { ReentrantLock() }
        }

        // Held until the cache is updated, so a second caller for the same host waits and then
        // finds the stored entry instead of looking it up again.
        lock.lock()
        val networkType = NetworkManager.getInstance().getCurrentNetwork().networkName

        var info: IpAddressInfo? = null
        var resolvedIp: String? = null

        if (isFromMemory) {
            // The in-memory map is keyed by host only, so the network name plays no part here;
            // local storage entries are read per network name and host.
            info = synchronized(ipCache) { ipCache[strippedHost] }
        } else {
            info = IpAddressInfoGetter(networkType, strippedHost).local() as IpAddressInfo?
        }

        if (info == null) {
            AppLogger.debugLazy("o1a") { "network:$networkType host:$strippedHost init" }

            resolvedIp = lookupIp(strippedHost)
            // A failed lookup stores nothing, so the next call for this host tries again.
            if (!TextUtils.isEmpty(resolvedIp)) {
                info = IpAddressInfo(networkType, strippedHost, resolvedIp)
                if (isFromMemory) {
                    synchronized(ipCache) { ipCache[info.domain] = info }
                } else {
                    IpAddressInfoSaver(info).local()
                }
            }
        } else {
            val UPDATE_INTERVAL = 300000L
            // Example: an entry updated at 1,000,000 ms is refreshed by any call at 1,300,000 ms
            // or later.
            if (System.currentTimeMillis() - info.updateTime >= UPDATE_INTERVAL) {
                val lastUpdateTime = info.updateTime
                // Moving the timestamp forward before queuing stops calls within the next interval
                // from queuing another refresh; lastUpdateTime is restored if the refresh finds no
                // address.
                info.updateTime = System.currentTimeMillis()

                val finalInfo = info
                executor.execute {
                    val refreshedIp = lookupIp(strippedHost)
                    if (!TextUtils.isEmpty(refreshedIp)) {
                        finalInfo.ip = refreshedIp
                        finalInfo.updateTime = System.currentTimeMillis()
                    } else {
                        finalInfo.updateTime = lastUpdateTime
                    }
                    if (isFromMemory) {
                        synchronized(ipCache) { ipCache[finalInfo.domain] = finalInfo }
                    } else {
                        IpAddressInfoSaver(finalInfo).local()
                    }
                }

                // Saving the bumped timestamp makes it visible before the refresh finishes; this
                // call still returns the old ip.
                if (isFromMemory) {
                    synchronized(ipCache) { ipCache[info.domain] = info }
                } else {
                    IpAddressInfoSaver(info).local()
                }
            }
            resolvedIp = info.ip
        }

        lock.unlock()

        AppLogger.debugLazy("o1a") { "host:$strippedHost end ip:$resolvedIp" }
        // With no address, the original host string, prefix included, is returned.
        return if (!TextUtils.isEmpty(resolvedIp)) resolvedIp else host
    }

    @JvmStatic
    fun getNetworkType(context: Context): String {
        val connManager = context.getSystemService("connectivity") as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo

        var result: String
        // A missing or disconnected network, or a connection of any other type, gives an empty
        // string.
        if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.type == 1) {
                result = "Wifi"
            } else if (networkInfo.type == 0) {
                // Subtypes not listed below keep the subtype name reported by the system (empty when it has none).
                result = networkInfo.subtypeName ?: ""
                val networkSubType = networkInfo.subtype
                // Example: subtype 13 becomes 4G and subtype 20 becomes 5G; the subtype and the
                // final label are both logged.
                if (networkSubType != 20) {
                    when (networkSubType) {
                        1, 2, 4, 7, 11 -> result = "2G"
                        3, 5, 6, 8, 9, 10, 12, 14, 15 -> result = "3G"
                        13 -> result = "4G"
                    }
                } else {
                    result = "5G"
                }

                AppLogger.logDebug("Connection", "Network getSubtype : $networkSubType")
            } else {
                result = ""
            }
        } else {
            result = ""
        }

        AppLogger.logDebug("Connection", "Network Type : $result")
        return result
    }

    // Up to two lookups; an IPv4 address is preferred, otherwise the first other address is used
    fun lookupIp(host: String): String? {
        AppLogger.debugLazy("o1a") { "host:$host update ip" }

        var resolvedIp: String? = null
        var addrs: Array<InetAddress>? = null

        var attempt = 0
        for (i in 0 until 2) {
            attempt += 1
            AppLogger.debugLazy("o1a") { "host:$host try $attempt" }
            try {
                // A failed lookup is only printed; addrs keeps the previous attempt's value, or
                // null on the first attempt.
                addrs = InetAddress.getAllByName(host)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (addrs != null) {
                var ipv6Fallback: String? = null
                // The first IPv4 address with a non-empty text form is taken; otherwise the first
                // other address is remembered.
                for (addr in addrs!!) {
                    val hostAddr = addr.hostAddress
                    if (!TextUtils.isEmpty(hostAddr)) {
                        if (addr is Inet4Address) {
                            resolvedIp = addr.hostAddress
                            break
                        } else if (ipv6Fallback == null) {
                            ipv6Fallback = addr.hostAddress
                        }
                    }
                }

                // When no IPv4 address was seen, the remembered address is used and no further
                // attempt is made.
                if (TextUtils.isEmpty(resolvedIp) && ipv6Fallback != null) {
                    resolvedIp = ipv6Fallback
                    break
                }
            }
        }

        AppLogger.debugLazy("o1a") { "host:$host update ip:$resolvedIp" }
        return resolvedIp
    }
}
