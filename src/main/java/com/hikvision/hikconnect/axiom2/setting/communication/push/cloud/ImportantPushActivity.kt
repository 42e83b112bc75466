/*
 * Lets the user choose a subset of event types from the enum names passed in key_all_events, with
 * those also in key_selected_events preselected. Each name becomes a PushItemInfo row in items;
 * row taps flip its checked flag. The confirm button in the title bar returns the checked names in
 * key_selected_events with RESULT_OK and closes the screen.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.cloud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.PushItemAdapter
import unnamed.R

class ImportantPushActivity : BaseActivity() {

    val items = ArrayList<PushItemInfo>()
    var adapter: PushItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_important_push_axiom2_component)

        val allSO = intent.getStringArrayListExtra("key_all_events")
        val selectedSO = intent.getStringArrayListExtra("key_selected_events")

        allSO?.forEach {
            // valueOf throws IllegalArgumentException for a name that is not a PushItemTypeEnum
            // constant; CloudPushFragment sends enum names, so they convert back.
            val value = PushItemTypeEnum.valueOf(it)
            // Preselected only if the name is in the selected list; a null list preselects
            // nothing.
            items.add(PushItemInfo(value, selectedSO?.contains(it) ?: false, isSS = true))
        }

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.ax2_alarm_tamper_mark)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.title_confirm) {
            onConfirmClick(it)
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter = PushItemAdapter(this, items)
        adapter!!.initData()
        // Only whole-row taps are handled; other child views are ignored.
        adapter!!.onItemChildClickListener = { fapter, view, position ->
            when (view.id) {
                R.id.ly_content -> {
                    items[position].checked = !items[position].checked
                    fapter?.notifyDataSetChanged()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    /**
     * Collects checked types in list order, skipping rows without a type; this is the only place
     * in the activity that sets RESULT_OK.
     */
    private fun onConfirmClick(view: View) {
        val selectedSO = ArrayList<String>()
        items.forEach {
            if (it.checked) {
                it.type?.let { ita ->
                    selectedSO.add(ita.name)
                }
            }
        }
        val intent = Intent()
        intent.putStringArrayListExtra("key_selected_events", selectedSO)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
