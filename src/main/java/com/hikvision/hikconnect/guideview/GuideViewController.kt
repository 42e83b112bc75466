package com.hikvision.hikconnect.guideview

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

/**
 * Shows a guide over a screen: a mask of [setMaskColor] over the whole window with the guide's view
 * placed below the anchor view it explains; [dismiss] removes it. A tap on the mask does nothing, so
 * the guide's own buttons close it.
 */
class GuideViewController {

    /** How the anchor is highlighted. */
    class Configuration {
        var highlightStyle: Int = 0
    }

    val configuration = Configuration()

    private var maskColorRes = 0
    private var mask: FrameLayout? = null

    fun setMaskColor(colorRes: Int) {
        maskColorRes = colorRes
    }

    fun show(activity: Activity, anchor: View, guideView: View) {
        dismiss()
        val root = activity.window.decorView as? ViewGroup ?: return
        val frame = FrameLayout(activity)
        if (maskColorRes != 0) frame.setBackgroundColor(ContextCompat.getColor(activity, maskColorRes))
        frame.isClickable = true
        val anchorRect = Rect()
        anchor.getGlobalVisibleRect(anchorRect)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = anchorRect.left
        params.topMargin = anchorRect.bottom
        frame.addView(guideView, params)
        root.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mask = frame
    }

    fun dismiss() {
        mask?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mask = null
    }
}
