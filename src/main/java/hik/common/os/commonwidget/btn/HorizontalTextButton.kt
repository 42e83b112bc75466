/*
 * Builds a clickable button with an icon beside a label by inflating a layout into itself, then
 * applies the icon and text from XML attributes in the init block. The property setters write
 * straight into the inflated child views. Clicks on the inner linear layout are passed to the
 * optional itemClick callback.
 */
package hik.common.os.commonwidget.btn

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R
import unnamed.ViewIdGenerator

/**
 * 左侧是图片 右侧是文字的控件
 */
class HorizontalTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var leftIcon: Drawable? = null
        set(value) {
            // A null drawable is ignored, so the icon shown before stays in place and this
            // property cannot clear it.
            if (value != null) {
                field = value
                findViewById<ImageView>(R.id.icon)?.setImageDrawable(value)
            }
        }

    var rightText: String = "search"
        set(value) {
            field = value
            findViewById<TextView>(R.id.text)?.text = value
        }

    var itemClick: (() -> Unit)? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.os_cw_left_right_text_btn, this, true)
        findViewById<LinearLayout>(R.id.leftRightLayout).setOnClickListener { dispatchClick(it) }

        id = ViewIdGenerator.generateViewId()

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.os_cw_textButton, 0, 0
        )

        try {
            leftIcon = typedArray.getDrawable(R.styleable.os_cw_textButton_os_cw_btn)
            // If the attribute is absent, the current default is assigned again, which still runs
            // the setter so the label view shows it.
            rightText = typedArray.getString(R.styleable.os_cw_textButton_os_cw_text) ?: rightText
        } finally {
            typedArray.recycle()
        }
    }

    private fun dispatchClick(view: View) {
        this.itemClick?.invoke()
    }
}
