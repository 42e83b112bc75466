package com.hikvision.hikconnect.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import unnamed.R

/**
 * A page area that shows one of four states: loading, error (tap to retry), empty, or its content
 * (the child the layout puts inside it).
 */
class LoadingContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val loadingView: View = ProgressBar(context)

    @JvmField
    val errorView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.p09_load_failed_retry)
        setOnClickListener { v -> (errorClickListener ?: retryClickListener)?.onClick(v) }
    }

    @JvmField
    val emptyView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.p09_no_data)
    }

    /** The layout's own child; an empty placeholder until the layout is inflated. */
    @JvmField
    var contentView: View = View(context)

    val loadingState: View get() = loadingView
    val errorState: View get() = errorView
    val emptyState: View get() = emptyView
    val contentState: View get() = contentView

    /** Called when the error view is tapped. */
    var retryClickListener: View.OnClickListener? = null

    /** Called instead of retryClickListener when set. */
    var errorClickListener: View.OnClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            contentView = getChildAt(0)
        }
        val params = { LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, params())
        addView(emptyView, params())
        show(contentView)
    }

    /** Shows the given state's view and hides the others. */
    fun show(view: View) {
        for (state in listOf(loadingView, errorView, emptyView, contentView)) {
            state.visibility = if (state === view) View.VISIBLE else View.GONE
        }
    }

    fun showView(view: View) = show(view)

    /**
     * Shows a state: the loading state spins over the content, which keeps its visibility (only the error and
     * empty views go); any other state is shown as [show] does.
     */
    fun showState(view: View) {
        if (view !== loadingView) {
            show(view)
            return
        }
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }
}
