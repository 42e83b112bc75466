/*
 * Builds a button with an icon above a label. It inflates a layout, wraps the child views in a
 * binding object, and then applies the icon, text, text size and top margin from XML attributes.
 * Each property setter writes through the binding. That is why the binding has to be assigned in
 * init before any attribute is applied. Clicks on the binding's content layout are passed to the
 * optional itemClick callback.
 */
package hik.common.os.commonwidget.btn

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R
import unnamed.VerticalTextButtonBinding
import unnamed.ViewIdGenerator

/**
 * 上方是图片 下方是文字的控件
 */
class VerticalTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var leftIcon: Drawable? = null
        set(value) {
            // A null drawable is ignored, so a missing attribute leaves the layout's own icon in
            // place.
            if (value != null) {
                field = value
                binding.icon.setImageDrawable(value)
            }
        }

    var rightText: String = "search"
        set(value) {
            field = value
            binding.text.text = value
        }

    var textSize: Float = 12f
        set(value) {
            field = value
            // The single-argument TextView.setTextSize reads the value as scaled pixels (sp), so
            // the default of 12 shows as 12sp.
            binding.text.setTextSize(value)
        }

    /**
     * The default is 8dp converted to pixels; at density 2.0 this gives 16f.
     */
    var textMargin: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f,
        resources.displayMetrics
    )
        set(value) {
            field = value
            val layoutParams = binding.text.layoutParams as ViewGroup.MarginLayoutParams
            // The pixel value is truncated, so 16.9f becomes a top margin of 16.
            layoutParams.topMargin = value.toInt()
            binding.text.layoutParams = layoutParams
        }

    lateinit var binding: VerticalTextButtonBinding

    var itemClick: (() -> Unit)? = null

    init {
        // The layout is inflated with attachToRoot set to false and then added by hand, so the
        // inflated root view is available to build the binding.
        val view = LayoutInflater.from(context).inflate(R.layout.os_cw_vertical_text_btn, this, false)
        addView(view)
        // bind the required child views of the inflated layout
        val icon = view.findViewById<ImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon))
        val text = view.findViewById<TextView>(R.id.text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text))
        // The layout root must be a LinearLayout, or this cast throws a ClassCastException.
        val layout = view as LinearLayout
        // The same LinearLayout is passed as both the binding root and the clickable content
        // layout.
        binding = VerticalTextButtonBinding(layout, icon, text, layout)
        binding.contentLayout.setOnClickListener{
            dispatchClick(it)
        }
        id = ViewIdGenerator.generateViewId()

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.os_cw_textButton, 0, 0
        )

        try {
            leftIcon = typedArray.getDrawable(R.styleable.os_cw_textButton_os_cw_btn)
            rightText = typedArray.getString(R.styleable.os_cw_textButton_os_cw_text) ?: rightText
            textSize = typedArray.getFloat(R.styleable.os_cw_textButton_os_cw_text_size, textSize)
            // getDimension returns pixels, which matches the unit that the textMargin setter
            // expects.
            textMargin = typedArray.getDimension(R.styleable.os_cw_textButton_os_cw_text_margin, textMargin)
        } finally {
            typedArray.recycle()
        }
    }

    private fun dispatchClick(view: View) {
        this.itemClick?.invoke()
    }
}
