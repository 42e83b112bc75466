/*
 * Shows playback for a linkage message, with a different layout on tablets and phones, and stops
 * playback when a shared boolean state turns false. On a pad, the constructor sizes the play
 * layout to a 16:9 box that is 83% of the screen width, and `updateLayoutMargins` centres it with
 * no margins. On a phone, the view has a white background, its margins depend on orientation, and
 * `onMeasure` holds a 16:9 height unless it is full screen. `playStateListener` is added to
 * `ListUtils` in `onStart` and removed in `onStop`, so it reacts only while the view is started.
 */
package com.hikvision.hikconnect.playback.linkagemessage.playview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.utils.Utils
import unnamed.ValueObserver

class LinkageMessagePlaybackView : PlayView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (DeviceConfig.isPad) {
            // On a 1000 px wide screen, the width becomes 830 px and the height becomes 830 * 9 /
            // 16 = 466 px, because integer division drops the fraction.
            getPlayViewLayout()!!.layoutParams.width =
                (context.resources.displayMetrics.widthPixels * 0.83f).toInt()
            getPlayViewLayout()!!.layoutParams.height = getPlayViewLayout()!!.layoutParams.width * 9 / 16
        } else {
            setBackgroundColor(Color.WHITE)
        }
    }

    override fun updateLayoutMargins(orientation: Int) {
        val layoutParams = getPlayViewLayout()!!.layoutParams as FrameLayout.LayoutParams
        if (DeviceConfig.isPad) {
            // 平板横竖屏都居中显示，上下左右不留任何边
            layoutParams.gravity = Gravity.CENTER
            layoutParams.setMargins(0, 0, 0, 0)
        } else {
            // In landscape the phone layout fills the space with no margins. In portrait it keeps
            // 15dp on each side, 46dp above and 23dp below.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.setMargins(0, 0, 0, 0)
            } else {
                layoutParams.setMargins(
                    Utils.dp2px(context, 15f),
                    Utils.dp2px(context, 46f),
                    Utils.dp2px(context, 15f),
                    Utils.dp2px(context, 23f)
                )
            }
        }
    }

    override fun getPlayIconResId(): Int {
        return 0
    }

    override fun onStart() {
        super.onStart()
        ListUtils.addListener(playStateListener)
    }

    override fun onStop() {
        super.onStop()
        ListUtils.removeListener(playStateListener)
    }

    // When the state turns false, stop playing and reset the view
    val playStateListener = ValueObserver<Boolean> {
        if (!it) {
            getPlayController()?.stopPlay(true)
            resetPlayView()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!DeviceConfig.isPad) {
            // The height of the play view is derived from its measured width, so 1080 px wide
            // gives 1080 * 9 / 16 = 607 px. In full screen, both heights are MATCH_PARENT instead.
            val wantHeight = if (isFullScreen()) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                getPlayView()!!.measuredWidth * 9 / 16
            }
            val wantHeightForLayout = if (isFullScreen()) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            //如果高度没有变就直接返回
            if (getPlayView()?.layoutParams?.height == wantHeight
                && getPlayViewLayout()!!.measuredHeight == wantHeight && layoutParams.height == wantHeightForLayout
            ) {
                return
            }
            getPlayView()?.layoutParams?.height = wantHeight
            getPlayViewLayout()?.layoutParams?.height = wantHeight
            getLayoutParams().height = wantHeightForLayout
            // Measures again so that the heights just written take effect in this pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
