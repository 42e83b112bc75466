package com.hikvision.hikconnect.sdk.main

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.PermissionCallback

/**
 * The base of the app's fragments that ask for runtime permissions: [requestPermission] asks for
 * the permissions that are not granted yet and tells the callback how it went (at once when all are
 * granted already). [requestPermissionWithCallback] does the same for a [PermissionCallback], which
 * hears the permissions granted or denied.
 */
open class RootFragment : BaseFragment() {

    private var pendingCallback: RootActivity.PermissionCallback? = null

    fun requestPermission(callback: RootActivity.PermissionCallback, vararg permissions: String) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted()
            return
        }
        pendingCallback = callback
        @Suppress("DEPRECATION")
        requestPermissions(missing.toTypedArray(), REQUEST_PERMISSION)
    }

    private var pendingPermissionCallback: PermissionCallback? = null

    fun requestPermissionWithCallback(callback: PermissionCallback, vararg permissions: String) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted(permissions.toMutableList())
            return
        }
        pendingPermissionCallback = callback
        @Suppress("DEPRECATION")
        requestPermissions(missing.toTypedArray(), REQUEST_PERMISSION_CALLBACK)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CALLBACK) {
            val permissionCallback = pendingPermissionCallback ?: return
            pendingPermissionCallback = null
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            val denied = permissions.filter { it !in granted }
            if (grantResults.isNotEmpty() && denied.isEmpty()) {
                permissionCallback.onPermissionsGranted(granted.toMutableList())
            } else {
                permissionCallback.onPermissionsDenied(denied.toMutableList())
            }
            return
        }
        if (requestCode != REQUEST_PERMISSION) return
        val callback = pendingCallback ?: return
        pendingCallback = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionGranted()
        } else {
            callback.onPermissionDenied()
        }
    }

    companion object {
        private const val REQUEST_PERMISSION = 0x5202
        private const val REQUEST_PERMISSION_CALLBACK = 0x5203
    }
}
