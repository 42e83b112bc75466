package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * Both refreshState and refreshOnChange just rebind the button through refreshView.
 */
class LiveOperationButtonPresenter(val component: LiveOperationGroupComponent): BaseOperation(component), LiveOperationListener {
    init {
        registerListener(this)
    }

    override fun refreshState() {
        refreshViews()
    }

    override fun refreshOnChange() {
        refreshViews()
    }

    /**
     * While the selected window plays, a click stops playback; otherwise it starts playback.
     */
    override fun onOperationClick(position: Int, view: View, data: CameraInfo2?) {
        // The cast throws ClassCastException if the view is not the ImageButton made in
        // createView.
        view as ImageButton
        val controller = component.liveGroupController
        if (controller?.isPlaying == true) {
            // 目前正在播放, 执行暂停播放操作, 按钮转换成播放状态
            CommonHelpers.logAppButton(110017)
            controller?.livePlayController?.stopPlay()
        } else {
            // 目前是非播放状态, 执行播放操作, 按钮转换成暂停状态
            CommonHelpers.logAppButton(110001)
            controller?.livePlayController?.startPlay()
        }
    }

    override fun getOperationId(position: Int): Int {
        return R.id.main_live_play_operation_id
    }

    override fun createOperationView(context: Context, position: Int): View {
        return CommonHelpers.createImageButtonWithBackground(context, "context", context, null)
    }

    /**
     * A playable camera shows pause while its window plays and play otherwise. A camera that
     * cannot play always shows play, disabled.
     */
    override fun updateOperationView(position: Int, view: View, data: CameraInfo2?, windowMode: WindowMode) {
        val imagBtn = view as ImageButton
        if (data?.canPlay() == true) {
            val controller = component.liveGroupController
            if (controller?.isPlaying == true) {
                // 目前正在播放, 按钮转换成暂停状态
                imagBtn.setImageResource(R.drawable.pause_button_selector)
            } else {
                // 目前是非播放状态, 按钮转换成播放状态
                imagBtn.setImageResource(R.drawable.play_button_selector)
            }
            imagBtn.isEnabled = true
        } else {
            imagBtn.setImageResource(R.drawable.play_button_selector)
            imagBtn.isEnabled = false
        }
    }

}
