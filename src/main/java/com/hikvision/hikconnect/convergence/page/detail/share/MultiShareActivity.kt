package com.hikvision.hikconnect.convergence.page.detail.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The accounts a trust permission's devices are shared with (extra "account_info"): the user ticks
 * the ones to share with and confirms; the list comes back under the same key.
 */
class MultiShareActivity : BaseActivity() {

    private lateinit var accounts: ArrayList<ShareAccountSelectInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_share_account_layout)
        accounts = intent.getParcelableArrayListExtra("account_info") ?: ArrayList()
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        val list = findViewById<LinearLayout>(R.id.share_account_list)
        accounts.forEach { account ->
            val box = CheckBox(this)
            box.text = account.account
            box.isChecked = account.isSelected
            box.setOnCheckedChangeListener { _, checked -> account.isSelected = checked }
            list.addView(box)
        }
        findViewById<TextView>(R.id.share_account_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("account_info", accounts))
            finish()
        }
    }
}
