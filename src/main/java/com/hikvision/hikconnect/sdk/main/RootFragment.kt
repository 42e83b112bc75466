package com.hikvision.hikconnect.sdk.main

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.sdk.app.BaseFragment

/**
 * The base of the app's fragments that ask for runtime permissions: [requestPermission] asks for
 * the permissions that are not granted yet and tells the callback how it went (at once when all are
 * granted already).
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

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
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
    }
}
