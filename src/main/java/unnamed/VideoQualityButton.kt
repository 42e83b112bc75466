/*
 * Quality-switch button for a component page that listens for intercom events and refreshes its
 * views on every event except release. The button shows only when the camera supports quality
 * switching, is playing, and no talk is active in the selected controller. Its icon follows the
 * camera's video level. A click logs event 110010 and calls show() on the page.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.ys.yslog.YsLog

//是否可以切换画质
class VideoQualityButton(val component: ComponentPage): ButtonOperationBase(component),
    IntercomStateListener {

    init {
        // Registering here makes intercom events call refreshViews from construction on.
        registerListener(this)
    }

    override fun getButtonId(position: Int): Int {
        return R.id.quality_operation_button
    }

    override fun createButton(context: Context, position: Int): View {
        val imageButton = CommonHelpers.createImageButtonWithAttrs(context, "context", context, null)
        return imageButton
    }

    override fun updateButton(pagePosition: Int, talkButton: View, deviceCameraInfo: CameraInfo2?) {
        val button = talkButton as ImageButton
        if (deviceCameraInfo == null || !deviceCameraInfo.supportsQualitySwitch()) {
            button.visibility = View.GONE
        } else {
            // This becomes true only when the selected controller is an intercom group or listener
            // whose INTERCOM component is talking. Any other controller type counts as not
            // talking.
            var talkingInGroup = false

            val currentComponent = component.selectedController
            val talkingController: TalkController?
            if(currentComponent is LivePlayIntercomGroup) {
                talkingController = currentComponent.getComponent(ComponentKey.INTERCOM) as TalkController?
                if (talkingController != null && talkingController.isTalking) {
                    talkingInGroup = true
                }
            } else if(currentComponent is IntercomListenerComponent){
                talkingController = currentComponent.getComponent(ComponentKey.INTERCOM) as TalkController?
                if (talkingController != null && talkingController!!.isTalking) {
                    talkingInGroup = true
                }
            }

            if (!talkingInGroup) {
                // Levels 1, 3 and 0 each have their own icon; any other level, such as 2, gets the
                // HD icon.
                when (deviceCameraInfo.videoInfo.videoLevel) {
                    1 -> {
                        button.setImageResource(R.drawable.live_sd_top_selector)
                    }
                    3 -> {
                        button.setImageResource(R.drawable.live_super_hd_top_selector)
                    }
                    0 -> {
                        button.setImageResource(R.drawable.live_basic_top_selector)
                    }
                    else -> {
                        button.setImageResource(R.drawable.live_hd_top_selector)
                    }
                }
                // Even with an icon set, the button shows only while the camera plays.
                button.visibility = if (deviceCameraInfo.isPlaying()) View.VISIBLE else View.GONE
            } else {
                // During an active talk the button hides even if quality switching is supported
                // and the camera is playing.
                button.visibility = View.GONE
            }
        }
    }


    /**
     * Camera info is non-null here, unlike in updateButton, but it is not read.
     */
    override fun onButtonClick(position: Int, talkButton: View, deviceCameraInfo: CameraInfo2) {
        YsLog.log(AppBtnEvent(110010))
        this.component.show()
    }

    /**
     * Release leaves the views as they are.
     */
    override fun onIntercomReleased() {

    }

    override fun onIntercomStateChanged(i: Int) {
        refreshViews()
    }

    override fun onIntercomRefresh() {
        refreshViews()
    }

    override fun onIntercomConnected() {
        refreshViews()
    }

    override fun onIntercomDisconnected() {
        refreshViews()
    }
}
