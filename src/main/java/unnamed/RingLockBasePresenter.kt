/*
 * Base presenter for the lock buttons on the ring live-play page, and also an intercom callback.
 * On construction it finds the play-view component showing the lock's own camera and registers
 * itself with that intercom component. Clicks go to the LockController's unlock with lock type 2.
 * updateLockButton sets each button's visibility from the caller info's lock count and device
 * type, then sets the first button's right margin when the play context asks for layout
 * adjustment.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.hikvision.hikconnect.utils.Utils

abstract class RingLockBasePresenter (@JvmField val lockComponent: RingLockComponent) : RingPresenterBase(lockComponent), IntercomCallback {
    init {
        // 当前设备的(即该门锁的)对讲功能(获取)
        val cameraInfo = lockComponent.deviceCameraInfo
        // Entries are matched by CameraInfo equality against each key's camera, and the first
        // match wins; with no camera or no match the component stays null and no callback is
        // added.
        val intercomComponent: IntercomComponent? = (if (cameraInfo != null) {
            lockComponent.playViewComponents.entries.firstOrNull {
                cameraInfo == it.key.deviceCameraInfo
            }?.value
        } else {
            null
        }) as IntercomComponent?
        // 添加对讲回调
        intercomComponent?.addCallback(this)
    }

    override fun getLockType(): Int {
        return 2
    }

    override fun getLockIcon(index: Int): Int {
        return if(index == 0) R.drawable.unlock_1_selector else R.drawable.unlock_2_selector
    }

    /**
     * 重写
     */
    override fun onLockButtonClick(index: Int, button: ImageButton, deviceCameraInfo: CameraInfo2) {
        super.onLockButtonClick(index, button, deviceCameraInfo)
        // 门锁组件
        val lockController = lockComponent.lockController as LockController? ?: throw NullPointerException("null cannot be cast to non-null type com.hikvision.hikconnect.liveplay.base.component.lock.controller.LockController")
        val isNoChannel = deviceCameraInfo.channel.getChannelNo() == 65535
        val channelNo = deviceCameraInfo.channel.getChannelNo()
        val fragment = playContext.currentFragment()
        val callingDeviceNo: Int? = if(fragment is RingLivePlayFragment) {
            fragment.callingDeviceNo
        } else {
            null
        }
        // Without device extension info the click does nothing beyond the base handling.
        val deviceInfoExt = deviceCameraInfo.device.deviceInfoExt ?: return
        // Only when the channel number is 65535 and the current fragment is a RingLivePlayFragment
        // with a calling device number does unlock get that number as an extra argument; otherwise
        // the shorter unlock call is used.
        if (callingDeviceNo != null && isNoChannel) {
            lockController.unlock(2, index, deviceInfoExt, channelNo, callingDeviceNo)
        } else {
            lockController.unlock(2,  index, deviceInfoExt, channelNo)
        }
    }

    fun updateLockButton(index: Int, button: ImageButton, deviceCameraInfo: CameraInfo2?) {
        val parent = lockComponent.hostPage as RingLivePlayFragment
        // 来电信息bean
        val callerInfo = parent.callerInfo
        // A null caller info leaves num null, which falls to the else branch and hides the button.
        var num: Int? = callerInfo?.lockNum
        var visibility = View.VISIBLE
        var lockCount = 0
        // 门锁数量
        when (num) {
            -1 -> {
                // A lock count of -1 shows at most the first button: device types 1, 4, 5 and 6
                // show it, type 10 shows it only if the camera supports unlock, and any other type
                // hides it.
                if(index != 0) {
                    button.visibility = View.GONE
                } else {
                    num = parent.callerInfo?.devType
                    // 设备类型
                    if (!(num == 1 || num == 4 || num == 5 || num == 6)) {
                        if (num == 10) {
                            if (deviceCameraInfo == null || !deviceCameraInfo.supportsUnlock()) {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    if (visibility == View.VISIBLE) {
                        lockCount = 1
                    }
                    button.visibility = visibility
                }
            }
            1 -> {
                // 门锁数量1
                if (index == 0) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                lockCount = 1
                // 可见度
                button.visibility = visibility
            }
            2 -> {
                // 门锁数量2
                button.visibility = View.VISIBLE
                lockCount = 2
            }
            else -> {
                // 啥都不是
                button.visibility = View.GONE
            }
        }

        // 门锁可见 && 布局参数不为空
        if (index == 0 && button.getVisibility() == View.VISIBLE && button.getLayoutParams() != null && playContext.shouldAdjustLayout()) {
            // The margin is 0dp when callState is 2 and 40dp otherwise; lockCount, set above from
            // the visible locks, is read only here.
            val layoutParams = button.layoutParams as ViewGroup.MarginLayoutParams
            val callState = parent.callState
            RingLivePlayFragment.getCallEndedCode()
            // 门锁右边距
            if(callState == 2) {
                layoutParams.rightMargin = Utils.dp2px(parent.getContext(), 0.0f)
            } else {
                if(lockCount == 1) {
                    layoutParams.rightMargin = Utils.dp2px(parent.getContext(), 40.0f)

                } else {
                    layoutParams.rightMargin = Utils.dp2px(parent.getContext(), 40.0f)
                }
            }
        }
    }
}
