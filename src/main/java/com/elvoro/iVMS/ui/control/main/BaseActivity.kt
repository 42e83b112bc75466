package com.elvoro.iVMS.ui.control.main

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.R

/**
 * Base of the legacy settings screens: each layout includes the common title bar, whose back
 * button, right button and title are found once the content is set.
 */
open class BaseActivity : AppCompatActivity() {
    lateinit var titleBackButton: Button
    lateinit var titleRightButton: Button
    lateinit var titleTextView: TextView

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        titleBackButton = findViewById(R.id.title_back_button)
        titleRightButton = findViewById(R.id.title_right_button)
        titleTextView = findViewById(R.id.title_textview)
    }
}
