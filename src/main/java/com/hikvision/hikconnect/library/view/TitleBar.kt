package com.hikvision.hikconnect.library.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R

/**
 * The screens' title bar: a centred title, buttons on the left (back, close) and on the right.
 * The int fields name the back icon the callers hand to the button setters.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField val backIcon: Int = R.drawable.ic_common_play_btn_back
    @JvmField val backDrawable: Int = backIcon
    @JvmField val leftLayout: Int = backIcon
    @JvmField val leftButton: Int = backIcon
    @JvmField val button: Int = backIcon
    @JvmField val backButton: Int = backIcon

    private val leftContainer = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val rightContainer = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        gravity = Gravity.CENTER
        maxLines = 1
    }

    init {
        addView(leftContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    var title: String?
        get() = titleView.text?.toString()
        set(value) {
            titleView.text = value
        }

    fun setTitle(resId: Int): TextView = setTitle(context.getString(resId))

    fun setTitle(text: CharSequence?): TextView {
        titleView.text = text
        return titleView
    }

    fun setTitleText(text: CharSequence?): TextView = setTitle(text)

    fun setTitleText(resId: Int): TextView = setTitle(resId)

    fun setTitleRes(resId: Int): TextView = setTitle(resId)

    fun setTitleResId(resId: Int): TextView = setTitle(resId)

    fun setTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    /** A back button that goes back as the system back key does. */
    fun addBackButton(): ImageButton = addBackButton(backIcon, 0) { goBack() }

    fun addDefaultBackButton(): ImageButton = addBackButton()

    fun init(): ImageButton = addBackButton()

    fun initDefault(): ImageButton = addBackButton()

    fun addBackButton(iconRes: Int, padding: Int, listener: View.OnClickListener?): ImageButton =
        addImageButton(leftContainer, iconRes, padding, listener)

    fun setBackButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun setLeftButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun addLeftButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun addButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun setupButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun setButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun setButtonAction(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    /** An icon button on the left, in place of the back button (a close button). */
    fun addIconButton(iconRes: Int, padding: Int, listener: View.OnClickListener?) = addBackButton(iconRes, padding, listener)

    fun addRightButton(iconRes: Int, listener: View.OnClickListener?): ImageButton = addRightButton(iconRes, 0, listener)

    fun addRightButton(iconRes: Int, padding: Int, listener: View.OnClickListener?): ImageButton =
        addImageButton(rightContainer, iconRes, padding, listener)

    fun addRightTextButton(text: CharSequence?, listener: View.OnClickListener?): TextView {
        val view = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(dp(12), 0, dp(12), 0)
            setOnClickListener(listener)
        }
        rightContainer.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        return view
    }

    /** A view of the caller's on the right, e.g. a save button. */
    fun addActionView(view: View, padding: Int) {
        view.setPadding(padding, padding, padding, padding)
        rightContainer.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    private fun addImageButton(container: LinearLayout, iconRes: Int, padding: Int, listener: View.OnClickListener?): ImageButton {
        val view = ImageButton(context).apply {
            if (iconRes != 0) setImageResource(iconRes)
            background = null
            setPadding(padding, padding, padding, padding)
            setOnClickListener(listener)
        }
        container.addView(view, LinearLayout.LayoutParams(dp(44), LayoutParams.MATCH_PARENT))
        return view
    }

    private fun goBack() {
        (context as? Activity)?.onBackPressed()
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
