package unnamed

import android.content.Context

/**
 * Names the rights a share gives: of the share permission value, the live view (0x2), playback
 * (0x4) and alarm (0x40000) flags, the flags a full share (0x00040006) is made of.
 */
object SharePermissionHelper {
    private val rights = listOf(
        0x2 to R.string.share_permission_live_view,
        0x4 to R.string.share_permission_playback,
        0x40000 to R.string.share_permission_alarm
    )

    /** The names of the rights [permission] gives, joined with "/"; empty when it gives none of them. */
    fun permissionText(permission: Int, context: Context): String =
        rights.filter { permission and it.first != 0 }.joinToString("/") { context.getString(it.second) }
}
