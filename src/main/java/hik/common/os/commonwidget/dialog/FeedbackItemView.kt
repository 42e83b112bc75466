/*
 * Builds a feedback banner that shows a status icon, a message and a clickable right-hand icon.
 * After the layout is inflated, attributes set the right icon, the text, its color and its size,
 * and a type number picks the status icon and the background shape. The setters update child views
 * found by ID and do nothing if a view is missing. A click on the right icon is passed to
 * feedbackItemClick.
 */
package hik.common.os.commonwidget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DrawableLoader
import unnamed.R
import unnamed.ViewIdGenerator

class FeedbackItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A property initializer does not run the setter, so this default drawable is only stored in
     * the field. The image view shows the layout's own drawable until a non-null drawable is
     * assigned.
     */
    var rightIcon: Drawable? = DrawableLoader.getDrawable(context, R.drawable.os_cw_ic_osdc_icons_pop_close)
        set(value) {
            if (value != null) {
                field = value
                findViewById<ImageView>(R.id.right_icon)?.setImageDrawable(value)
            }
        }

    var remindText: String = "remind"
        set(value) {
            field = value
            findViewById<TextView>(R.id.remindTv)?.text = value
        }

    var textColor: Int = Color.BLACK
        set(value) {
            field = value
            findViewById<TextView>(R.id.remindTv)?.setTextColor(value)
        }

    var textSize: Float = 14f
        set(value) {
            field = value
            findViewById<TextView>(R.id.remindTv)?.setTextSize(value)
        }

    private var remindDialogType = 0    //0:SUCCESS   1:INFO   2:WARNING   other:ERROR

    var feedbackItemClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.os_cw_remind_dialog, this, true)
        // Only the right-hand icon reacts to clicks; the rest of the banner does not call the
        // callback.
        findViewById<ImageView>(R.id.right_icon).setOnClickListener { dispatchClick(it) }

        id = ViewIdGenerator.generateViewId()

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CW_FeedbackItem, 0, 0)
        try {
            // If the attribute is absent, getDrawable returns null and the setter ignores it, so
            // the default stays only in the field.
            rightIcon = typedArray.getDrawable(R.styleable.CW_FeedbackItem_feed_back_rightIcon)
            remindText = typedArray.getString(R.styleable.CW_FeedbackItem_feed_back_text) ?: remindText
            textColor = typedArray.getColor(R.styleable.CW_FeedbackItem_feed_back_textColor, textColor)
            // The raw float is later read as sp by the setTextSize call in the textSize setter.
            textSize = typedArray.getFloat(R.styleable.CW_FeedbackItem_feed_back_textSize, textSize)
            // If the attribute is absent, type 0 is used, so the banner shows the success icon and
            // background.
            setRemindDialogType(typedArray.getInteger(R.styleable.CW_FeedbackItem_remindDialogType, 0))
        } finally {
            typedArray.recycle()
        }
    }

    private fun setRemindDialogType(type: Int){
        remindDialogType = type
        // For example, type 2 picks the warning icon with the warn shape, and any value outside 0
        // to 2, such as 5 or -1, falls through to the error pair.
        val (remindIcon, layoutBackground) = when (remindDialogType) {
            0 -> R.drawable.os_cw_feedback_success to R.drawable.os_cw_remind_success_shape
            1 -> R.drawable.os_cw_feedback_info to R.drawable.os_cw_remind_info_shape
            2 -> R.drawable.os_cw_feedback_warning to R.drawable.os_cw_remind_warn_shape
            else -> R.drawable.os_cw_feedback_error to R.drawable.os_cw_remind_error_shape
        }
        findViewById<ImageView>(R.id.remindIv)?.setImageResource(remindIcon)
        findViewById<LinearLayout>(R.id.layoutView)?.setBackgroundResource(layoutBackground)
    }

    private fun dispatchClick(view: View) {
        this.feedbackItemClick?.invoke()
    }
}
