/*
 * A FrameLayout stacks a horizontal ProgressBar with a centred TextView over it. Callers set
 * progress or progressText first, then call the matching update method. Setting a field alone
 * never changes what is on screen.
 */
package hik.common.os.commonwidget.dialog.progress

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A horizontal download progress bar with its percent text. [progress] and [progressText] are
 * shown when [updateProgressValue] and [updateProgressText] are called.
 */
class CommonDownloadProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only stored here. The bar moves when updateProgressValue runs.
     */
    var progress: Int = 0
    var progressText: String = ""

    /**
     * With max 100, progress reads as a plain percent. The horizontal style attribute gives a bar
     * instead of a spinner.
     */
    val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Added after the bar, so the text is drawn on top of it.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun updateProgressValue() {
        // Out-of-range values are clamped: 130 shows as 100 and -5 shows as 0.
        bar.progress = progress.coerceIn(0, 100)
    }

    fun updateProgressText() {
        textView.text = progressText
    }
}
