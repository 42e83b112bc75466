/*
 * Finds the plain-text password for a device's cloud recording by comparing the MD5 of each
 * candidate with the file's checksum, ignoring case. getValidPassword tries candidates in order:
 * the per-serial memory sets, which start from ComplianceConfig.cloudPasswordStore; the device's
 * login password; its safe-mode password; and two DevPwdUtil.a values built from the serial and
 * the current username. When one of the later candidates matches, cachePassword adds it to the
 * memory set and saves the whole set back to the store. The companion instance is the shared copy,
 * so its cache is the one seen across the app.
 */
package com.hikvision.hikconnect.sdk.cloud

import android.text.TextUtils
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.util.DevPwdUtil
import com.hikvision.hikconnect.utils.MD5Util
import com.ys.devicemgr.DeviceManager
import unnamed.AppLogger
import unnamed.ComplianceConfig
import unnamed.UserManager

/**
 * A new instance starts with an empty memory cache and reads the store again; use the companion
 * instance to share a single cache.
 */
class CloudPlayPasswordRepository {

    /**
     * device serial to set of passwords
     */
    private val mCache = object : LinkedHashMap<String, MutableSet<CloudPassword>>() {}


    /**
     * 1. Check local storage
     * 2. Check device pwd
     * 3. Check pwd of serial and user name
     *
     */
    fun getValidPassword(deviceSerial: String, cloudFileCheckSum: String): String? {
        AppLogger.logDebug(TAG, "Start getValidPassword device=$deviceSerial, checkSum=$cloudFileCheckSum.")
        // Check cache
        var cachedPasswords = mCache.get(deviceSerial)
        // The first call for a serial fills the memory cache from the store. An empty set is kept
        // too, so later calls for that serial skip the store read.
        if (null == cachedPasswords) {
            AppLogger.logDebug(TAG, "Memory cache is null, try create.")
            cachedPasswords = loadCachedPasswords(deviceSerial)
            mCache.put(deviceSerial, cachedPasswords)
            AppLogger.logDebug(TAG, "Get password from local cache. size=${cachedPasswords.size}")
        }
        // Each entry's MD5 is computed once and stored on it. The comparison ignores case, so an
        // uppercase checksum still matches a lowercase digest.
        for (cloudPassword in cachedPasswords) {
            if (cloudPassword.md5TwicePassword.isNullOrEmpty()) {
                cloudPassword.md5TwicePassword = MD5Util.toMD5(cloudPassword.password)
            }
            if (cloudFileCheckSum.equals(cloudPassword.md5TwicePassword, true)) {
                AppLogger.logDebug(TAG, "Get valid password from cache.")
                return cloudPassword.password
            }
        }
        // Check device pwd
        val deviceInfoEx = if (TextUtils.isEmpty(cloudFileCheckSum)) null else ((DeviceManager.getDevice(deviceSerial)
            .local() as DeviceInfoExt?)
            ?.deviceInfoEx)
        var result: String?
        if (null != deviceInfoEx && cloudFileCheckSum.isNotEmpty()) {
            var password = deviceInfoEx.loginPassword
            var md5test1 = MD5Util.toMD5(password)
            // Check independent pwd
            var safePassword = deviceInfoEx.cloudSafeModePasswd
            var md5test1_1 = MD5Util.toMD5(safePassword)
            // The login password is tried before the safe-mode one; an empty password never counts
            // as a match, even if its digest compares equal.
            if (!TextUtils.isEmpty(password) && md5test1.equals(cloudFileCheckSum, true)) {
                // password
                result = password
            } else if (!TextUtils.isEmpty(safePassword) && md5test1_1.equals(cloudFileCheckSum, true)) {
                // safePassword
                result = safePassword
            } else {
                // Without a logged-in user there is nothing to derive, so the result is null.
                // Otherwise DevPwdUtil.a with last argument 1 is tried first, then with 0. For
                // example, if the flag-1 value's digest differs but the flag-0 value's matches,
                // the flag-0 value is returned.
                val userInfoEx = UserManager.getUserInfo()
                if (null == userInfoEx) {
                    result = null
                } else {
                    // Check combination of serial and userName
                    result = DevPwdUtil.a(deviceSerial, userInfoEx.username, 1)
                    md5test1 = MD5Util.toMD5(result)
                    if (result.isNullOrEmpty() || !md5test1.equals(cloudFileCheckSum, true)) {
                        result = DevPwdUtil.a(deviceSerial, userInfoEx.username, 0)
                        md5test1 = MD5Util.toMD5(result)
                        if (result.isNullOrEmpty() || !md5test1.equals(cloudFileCheckSum, true)) {
                            result = null
                        }
                    }
                }
            }
        } else {
            result = null
        }
        // Reached only when no cached password matched; storing the match here means the next call
        // for this serial finds it in the cache loop.
        if (null != result && cloudFileCheckSum.equals(MD5Util.toMD5(result), true)) {
            // Got password, now cache it.
            cachePassword(deviceSerial, result)
            AppLogger.logDebug(TAG, "Get valid password from deviceInfo.")
            return result
        }
        // no valid password, return null.
        return null
    }

    /**
     * Wraps each stored string in a CloudPassword; a null or empty store result gives an empty
     * set, and equal strings collapse into one entry.
     */
    private fun loadCachedPasswords(deviceSerial: String): MutableSet<CloudPassword> {
        val result = HashSet<CloudPassword>()
        val passwords = ComplianceConfig.cloudPasswordStore.getPasswords(deviceSerial)
        if (!passwords.isNullOrEmpty()) {
            for (password in passwords) {
                result.add(CloudPassword(deviceSerial, password))
            }
        }
        return result
    }

    /**
     * Loads the stored set first, so what is saved still holds the earlier passwords and not just
     * this one.
     */
    fun cachePassword(deviceSerial: String, password: String) {
        var cacheSet = mCache.get(deviceSerial)
        if (null == cacheSet) {
            cacheSet = loadCachedPasswords(deviceSerial)
            mCache.put(deviceSerial, cacheSet)
        }
        if (cacheSet.add(CloudPassword(deviceSerial, password))) {
            // Runs only when add reports that the set changed, and writes every password in the
            // set.
            ComplianceConfig.cloudPasswordStore.savePasswords(deviceSerial, cacheSet.toList().map(CloudPassword::password))
        }
    }

    /**
     * @property deviceSerial device serial
     * @property password plain password text
     */
    class CloudPassword(val deviceSerial: String, val password: String) {
        /**
         * Lazy inited md5 cache
         */
        var md5TwicePassword: String? = null

        /**
         * Equality covers serial, password and md5TwicePassword, matching the fields used by
         * hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CloudPassword

            if (deviceSerial != other.deviceSerial) return false
            if (password != other.password) return false
            if (md5TwicePassword != other.md5TwicePassword) return false

            return true
        }

        /**
         * Combines the three fields with the 31 multiplier; a null md5TwicePassword adds 0.
         */
        override fun hashCode(): Int {
            var result = deviceSerial.hashCode()
            result = 31 * result + password.hashCode()
            result = 31 * result + (md5TwicePassword?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CloudPassword(deviceSerial='$deviceSerial', password='$password', md5TwicePassword=$md5TwicePassword)"
        }
    }

    companion object {
        private const val TAG = "CloudPwdRepo"

        /**
         * The process-wide repository whose memory cache callers share.
         */
        @JvmField
        val instance = CloudPlayPasswordRepository()
    }

    class TestCloudPwdRepo {

    }
}
