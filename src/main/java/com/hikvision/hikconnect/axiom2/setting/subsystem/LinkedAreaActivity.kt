package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * The zones linked to the subsystem: every zone the session knows (its zone status list) with
 * those linked (intent_sub_linked_area) ticked; hands the ticked zone ids back as
 * result_sub_linked_area. Zones are named "n-name" with n one more than the id, as on the
 * setting screen.
 */
class LinkedAreaActivity : BaseActivity() {

    private val boxes = LinkedHashMap<Int, CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_check_list)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.showBackButton()
        titleBar.setTitle(R.string.p03_linked_area_title)
        val linked = intent.getIntegerArrayListExtra(EXTRA_LINKED).orEmpty()
        val zones = AppSession.getInstance().zoneStatusMap
        val list = findViewById<LinearLayout>(R.id.picker_list)
        for (zoneId in (zones.keys + linked).toSortedSet()) {
            val box = CheckBox(this)
            val name = zones[zoneId]?.name ?: getString(R.string.zone_name_format, zoneId + 1)
            box.text = "${zoneId + 1}-$name"
            box.isChecked = zoneId in linked
            list.addView(box)
            boxes[zoneId] = box
        }
        findViewById<Button>(R.id.picker_save).setOnClickListener {
            val result = boxes.filterValues { it.isChecked }.keys.toIntArray()
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_LINKED, result))
            finish()
        }
    }

    companion object {
        const val EXTRA_LINKED = "intent_sub_linked_area"
        const val RESULT_LINKED = "result_sub_linked_area"
    }
}
