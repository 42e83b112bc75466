package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

/** After the user gave a fisheye camera's verification code, its window plays again with it. */
class FisheyeCaptureAction(
    private val button: FisheyeButtonComponent,
    private val page: PlayFragment
) : DeviceVerifyCodeWrapper.OnVerifyCodeListener {

    override fun onCancel() {}

    override fun onConfirm(verifyCode: String?) {
        if (verifyCode.isNullOrEmpty()) return
        page.selectedController?.startPlay(true)
        button.refresh()
    }
}
