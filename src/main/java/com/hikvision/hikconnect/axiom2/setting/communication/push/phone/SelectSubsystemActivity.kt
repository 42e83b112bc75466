package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * Picks the subsystems (areas) whose operations a phone number is told about. Extra
 * EXTRA_SUBSYS_LIST holds the ids picked so far; the picked ids go back under the same key as an
 * int array with RESULT_OK.
 */
class SelectSubsystemActivity : BaseActivity() {

    /** The check box of each subsystem id, in the panel's order. */
    val boxes = LinkedHashMap<Int, CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_subsystem_axiom2_component)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p02_select_subsystem)
        titleBar.addBackButton()
        val picked = intent.getIntegerArrayListExtra(EXTRA_SUBSYS_LIST) ?: arrayListOf()
        val container = findViewById<LinearLayout>(R.id.ll_subsystems)
        AppSession.getInstance().subsysConfigList?.mapNotNull { it.subSys }?.forEach { sub ->
            val id = sub.id ?: return@forEach
            val box = CheckBox(this)
            box.text = sub.name ?: getString(R.string.subsystem_name_format, id)
            box.isChecked = picked.contains(id)
            container.addView(box)
            boxes[id] = box
        }
        findViewById<android.view.View>(R.id.tv_save).setOnClickListener {
            val result = Intent()
            result.putExtra(EXTRA_SUBSYS_LIST, boxes.filterValues { it.isChecked }.keys.toIntArray())
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    companion object {
        const val EXTRA_SUBSYS_LIST = "com.hikvision.hikconnect.EXTRA_SUBSYS_LIST"
    }
}
