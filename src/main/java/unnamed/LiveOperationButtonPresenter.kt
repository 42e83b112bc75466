package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * Both refreshState and refreshOnChange just rebind the button through refreshView.
 */
class LiveOperationButtonPresenter(val component: LiveOperationGroupComponent): BaseLiveOperationPresenter<LiveGroupController>(component), LiveOperationListener {
    init {
        registerListener(this)
    }

    override fun refreshState() {
        refreshView()
    }

    override fun refreshOnChange() {
        refreshView()
    }

    /**
     * isSupported == true is treated as "currently playing". A click then stops playback;
     * otherwise it starts playback.
     */
    override fun onClick(position: Int, view: View, data: CameraInfo2?) {
        // The cast throws ClassCastException if the view is not the ImageButton made in
        // createView.
        view as ImageButton
        val controller = component.liveGroupController
        if (controller?.isSupported == true) {
            // 目前正在播放, 执行暂停播放操作, 按钮转换成播放状态
            CommonHelpers.logAppButton(110017)
            controller?.livePlayController?.stopPlay()
        } else {
            // 目前是非播放状态, 执行播放操作, 按钮转换成暂停状态
            CommonHelpers.logAppButton(110001)
            controller?.livePlayController?.startPlay(true)
        }
    }

    override fun getOperationId(position: Int): Int {
        return ViewIds2.main_live_play_operation_id
    }

    override fun createView(context: Context, position: Int): View? {
        return CommonHelpers.createImageButtonWithBackground(context, "context", context, null)
    }

    /**
     * A playable camera shows pause while isSupported is true and play otherwise. A camera that
     * cannot play always shows play, disabled.
     */
    override fun bindView(position: Int, view: View, data: CameraInfo2?, windowMode: WindowMode) {
        val imagBtn = view as ImageButton
        if (data?.canPlay() == true) {
            val controller = component.liveGroupController
            if (controller?.isSupported == true) {
                // 目前正在播放, 按钮转换成暂停状态
                imagBtn.setImageResource(ActiveDefenseDrawableRes.pause_button_selector)
            } else {
                // 目前是非播放状态, 按钮转换成播放状态
                imagBtn.setImageResource(ActiveDefenseDrawableRes.play_button_selector)
            }
            imagBtn.isEnabled = true
        } else {
            imagBtn.setImageResource(ActiveDefenseDrawableRes.play_button_selector)
            imagBtn.isEnabled = false
        }
    }

}
