package com.hikvision.hikconnect.axiom2.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The Axiom2 screens' title bar: a back button on the left, the title, and buttons on the right.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val leftContainer = LinearLayout(context)
    private val titleView = TextView(context)
    private val rightContainer = LinearLayout(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        titleView.gravity = Gravity.CENTER
        addView(leftContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setTitle(resId: Int): TextView = setTitle(context.getString(resId))

    fun setTitle(text: CharSequence?): TextView {
        titleView.text = text
        return titleView
    }

    fun setTitleText(text: CharSequence?): TextView = setTitle(text)

    fun setTitleText(resId: Int): TextView = setTitle(resId)

    fun setTitleRes(resId: Int): TextView = setTitle(resId)

    /** A back button that closes the screen. */
    fun addBackButton(): ImageButton {
        val button = ImageButton(context)
        button.setImageResource(android.R.drawable.ic_menu_revert)
        button.setOnClickListener { (context as? Activity)?.onBackPressed() }
        leftContainer.addView(button)
        return button
    }

    fun showBack(): ImageButton = addBackButton()

    fun showBackButton(): ImageButton = addBackButton()

    /** A back button that runs listener instead of closing the screen. */
    fun setBackListener(listener: (View) -> Unit): ImageButton = addBackButton(listener)

    /** A back button that runs listener instead of closing the screen. */
    fun addBackButton(listener: (View) -> Unit): ImageButton {
        val button = addBackButton()
        button.setOnClickListener { listener(it) }
        return button
    }

    fun setOnBackClickListener(listener: (View) -> Unit): ImageButton = setBackListener(listener)

    /** A button on the right showing the icon; a screen may hide it or show it again later. */
    fun addRightButton(iconRes: Int, listener: (View) -> Unit): Button {
        val button = Button(context)
        button.setBackgroundResource(iconRes)
        button.setOnClickListener { listener(it) }
        rightContainer.addView(button)
        return button
    }
}
