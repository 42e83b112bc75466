package com.hikvision.hikconnect.base.frame

import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * The dialogs' base: a dialog fragment whose window takes the size and gravity the subclass sets (in
 * onViewCreated); the window is laid out when the dialog starts, or at once with [updateWindowLayout].
 */
open class BaseDialog : DialogFragment() {

    var layoutWidth: Int = WindowManager.LayoutParams.WRAP_CONTENT

    var layoutHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    var layoutGravity: Int = Gravity.CENTER

    private var fullScreen = false

    /** The window's width (same as [layoutWidth]). */
    var windowWidth: Int
        get() = layoutWidth
        set(value) {
            layoutWidth = value
        }

    /** The window's height (same as [layoutHeight]). */
    var windowHeight: Int
        get() = layoutHeight
        set(value) {
            layoutHeight = value
        }

    /** A full-screen dialog's window has no padding around its content. */
    fun setIsFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    /** Lays the window out now with the size and gravity set; [fullScreen] as in [setIsFullScreen]. */
    fun updateWindowLayout(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        applyWindowLayout()
    }

    override fun onStart() {
        super.onStart()
        applyWindowLayout()
    }

    private fun applyWindowLayout() {
        val window = dialog?.window ?: return
        if (fullScreen) window.decorView.setPadding(0, 0, 0, 0)
        window.setLayout(layoutWidth, layoutHeight)
        window.setGravity(layoutGravity)
    }
}
