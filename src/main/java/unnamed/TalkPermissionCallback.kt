package unnamed

import com.hikvision.hikconnect.liveplay.mainlive.component.intercom.widget.TalkTypeDialog

class TalkPermissionCallback(val deviceCameraInfo: DeviceCameraInfo?, val owner: TalkButton) : PermissionCallback {
    /**
     * Once the microphone may be used, talk starts. The type comes from the dialog when selectable, 1 when
     * talk is supported, and 0 otherwise. Null info does nothing.
     */
    override fun onPermissionsGranted(perms: List<String>) {
        val deviceInfo = deviceCameraInfo ?: return
        val m = owner.component.controller as IntercomComponent2?
        if (deviceInfo.supportsTalk()) {
            if (deviceInfo.supportsTalkTypeSelection()) {
                TalkTypeDialog(owner.component.getContentView().context).let { dialog ->
                    dialog.onTypeSelectedListener = { type -> m?.startTalk(type) }
                    dialog.show()
                    return
                }
            } else {
                m?.startTalk(1)
                return
            }
        }
        m?.startTalk(0)
    }
    override fun onPermissionsDenied(perms: List<String>) {
    }
    override fun onPermissionsRationale(perms: List<String>) {
    }
    override fun onPermissionsCancelled() {
    }
}
