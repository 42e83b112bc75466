package com.hikvision.hikconnect.playui.base.guide

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/**
 * Shows the play pages' guides of one screen one at a time, in the order they were queued: a tip
 * next to the guide's target view, closed by a tap. A guide is told (its callback) once it is shown.
 * enqueueGuide and cancelGuide are other names of enqueue and removeGuide.
 */
class GuideProcessor private constructor(private val activity: Activity) {

    class GuideRequest(val target: View, val guide: PlayGuide) {
        /** Runs once the guide is shown. */
        var callback: (() -> Unit)? = null

        var onShown: (() -> Unit)?
            get() = callback
            set(value) {
                callback = value
            }
    }

    private val queue = ArrayList<GuideRequest>()
    private var showing: Pair<GuideRequest, PopupWindow>? = null

    /** Queues a guide (one already queued for the same guide is replaced) and shows the next one. */
    fun enqueue(request: GuideRequest) {
        queue.removeAll { it.guide == request.guide }
        queue.add(request)
        showGuide()
    }

    fun enqueueGuide(request: GuideRequest) = enqueue(request)

    /** Takes the guide out of the queue, and closes it when it is showing. */
    fun removeGuide(guide: PlayGuide) {
        queue.removeAll { it.guide == guide }
        showing?.takeIf { it.first.guide == guide }?.second?.dismiss()
    }

    fun cancelGuide(guide: PlayGuide) = removeGuide(guide)

    /** Shows the first queued guide whose target is on screen, unless one is showing. */
    fun showGuide() {
        if (showing != null || activity.isFinishing) return
        val request = queue.firstOrNull { it.target.isShown } ?: return
        queue.remove(request)
        val tip = TextView(activity)
        tip.setText(request.guide.tipResId)
        val popup = PopupWindow(tip, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
        tip.setOnClickListener { popup.dismiss() }
        popup.setOnDismissListener {
            showing = null
            showGuide()
        }
        showing = request to popup
        popup.showAsDropDown(request.target, 0, 0, Gravity.START)
        request.callback?.invoke()
    }

    companion object {
        private val instances = WeakHashMap<Activity, GuideProcessor>()

        /** The guides of [activity]'s screen, forgotten when the screen is destroyed. */
        @JvmStatic
        fun getInstance(activity: Activity): GuideProcessor =
            instances.getOrPut(activity) {
                // The processor holds the screen, so the weak key alone is never cleared.
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) instances.remove(activity)
                })
                GuideProcessor(activity)
            }
    }
}
