package com.hikvision.hikconnect.account.manager.nikename

import android.os.Bundle
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.widget.NoEmojiEdtiText
import unnamed.NickNameTextWatcher
import unnamed.R

/**
 * The nickname editing screen: the name field checks each edit with [NickNameTextWatcher], which
 * also enables the title bar's save button for a name of 2 to 50 characters.
 */
class ModifyNikeNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_nike_name)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        titleBar.addRightTextButton(getString(R.string.kSave), null).apply {
            id = R.id.title_bar_right_save
            isEnabled = false
        }
        findViewById<NoEmojiEdtiText>(R.id.et_nike_name).addTextChangedListener(NickNameTextWatcher(this))
    }
}
