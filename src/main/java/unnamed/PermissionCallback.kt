package unnamed

/**
 * Told how a runtime permission request went (RootFragment.requestPermissionWithCallback): granted,
 * or denied. A page that first explains why it asks (a rationale) tells whether the user went on
 * (onRationaleAccepted) or gave up (onRationaleCancelled); a request without one tells neither.
 */
interface PermissionCallback {

    fun onPermissionsGranted(perms: List<String>)

    fun onPermissionsDenied(perms: List<String>)

    fun onRationaleAccepted() {}

    fun onRationaleCancelled() {}

    /** The page explains why it asks for [perms] / the user gave up the request. */
    fun onPermissionsRationale(perms: List<String>) {}

    fun onPermissionsCancelled() {}
}
