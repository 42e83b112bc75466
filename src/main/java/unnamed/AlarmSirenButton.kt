/*
 * Shows a siren toggle on the play window, and hides it unless the device info reports siren
 * support. A click asks the controller, cast to AlarmSirenController, to switch to the opposite of
 * the cached open state. The controller reports back through setSirenOn or setSirenState, which
 * store the new flags and redraw. Each updateView normally asks the controller for the siren
 * status by device serial. A redraw caused by one of these reports sets mSkipRefresh first, so
 * that redraw does not send another status query.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * Button to control device alarm.
 */
internal class AlarmSirenButton(private val mPlayComponent: PlayComponent2) :
    BaseButtonPresenter(mPlayComponent),PlayWindowListener, PlayComponent2.ComponentCallback {

    /**
     * Cached siren state: it sets the activated look, and the next click requests its opposite.
     */
    private var mSirenOpen = false
    /**
     * Stays false until setSirenState runs, so an available device shows a disabled button until
     * then.
     */
    private var mEnabled = false
    /**
     * One-shot flag: the next updateView reads it and clears it.
     */
    private var mSkipRefresh = false

    init {
        addListener(this)
    }

    override fun getOperationId(orientation: Int): Int {
        return R.id.main_live_alarm_sire_operation_id
    }

    override fun onClick(orientation: Int, button: View, deviceInfo: DeviceCameraInfo?) {
        (mPlayComponent.controller as AlarmSirenController?)?.switchSiren(!mSirenOpen)
    }

    override fun createView(context: Context, orientation: Int): ImageButton {
        val button = ImageButton(context)
        button.setImageResource(R.drawable.alarm_siren_selector)
        button.setBackgroundDrawable(null)
        return button
    }

    override fun updateView(
        orientation: Int,
        button: View,
        deviceInfo: DeviceCameraInfo?,
        windowMode: WindowMode
    ) {
        if (deviceInfo == null || !deviceInfo.isSupportSiren()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        // An unavailable device is always disabled, whatever mEnabled holds, and its activated
        // state is left as it was.
        if (!deviceInfo.isAvailable()) {
            button.isEnabled = false
        } else {
            // 设置按钮enable状态
            button.isEnabled = mEnabled
            button.isActivated = mSirenOpen
        }
        if (!mSkipRefresh) {
            // 获取状态
            (mPlayComponent.controller as AlarmSirenController?)?.getSirenStatus(deviceInfo.device?.deviceSerial)
        } else {
            mSkipRefresh = false
        }
    }

    /**
     * Changes only the open state; the last reported enable state is kept.
     */
    override fun setSirenOn(open: Boolean) {
        mSirenOpen = open
        mSkipRefresh = true
        updateButton()
    }

    override fun setSirenState(enable: Boolean, open: Boolean) {
        mSirenOpen = open
        mEnabled = enable
        mSkipRefresh = true
        updateButton()
    }

    override fun refresh() {
        super.refresh()
        updateButton()
    }

}
