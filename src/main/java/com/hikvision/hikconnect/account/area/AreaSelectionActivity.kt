/*
 * Builds its layout in code, with a list above an OK button. On creation it asks the presenter for
 * the areas, and they come back through showAreaList. A tap on a row goes to
 * AreaSelectionListener. The OK button passes the remembered selectedArea to onAreaConfirmed,
 * which sets the result and closes the page.
 */
package com.hikvision.hikconnect.account.area

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem
import unnamed.AreaListAdapter
import unnamed.AreaSelectionListener

/**
 * The account's region list: the server's areas by name. The user picks one and confirms it; the
 * page returns it as "key_current_areaitem". With request type [REQUEST_PICK] a tap returns the
 * region at once.
 */
class AreaSelectionActivity : BaseActivity(), AreaSelectionContract.View {

    /**
     * Read from KEY_REQUEST_TYPE, and 0 when the caller sets none.
     */
    var requestType = 0
    lateinit var areaAdapter: AreaListAdapter
    /**
     * The area the OK button confirms. While it is null, a press does nothing.
     */
    var selectedArea: AreaItem? = null
    var confirmButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestType = intent.getIntExtra(KEY_REQUEST_TYPE, 0)
        areaAdapter = AreaListAdapter(AreaSelectionListener(this))
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@AreaSelectionActivity)
            adapter = areaAdapter
        }
        confirmButton = Button(this).apply {
            setText(android.R.string.ok)
            // The button starts disabled because no area is picked yet.
            isEnabled = false
            setOnClickListener { selectedArea?.let { onAreaConfirmed(it) } }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // A height of 0 with weight 1 lets the list take all the height the button leaves
            // free.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(confirmButton)
        })
        AreaSelectionPresenter(this).getAreaList()
    }

    override fun showAreaList(areaList: List<*>) {
        // Entries that are not AreaItem are dropped. Each call replaces the whole list and redraws
        // it.
        areaAdapter.items = areaList.filterIsInstance<AreaItem>()
        areaAdapter.notifyDataSetChanged()
    }

    /** Returns [area] to the caller and closes the page. */
    fun onAreaConfirmed(area: AreaItem) {
        setResult(Activity.RESULT_OK, Intent().putExtra("key_current_areaitem", area))
        finish()
    }

    companion object {
        const val KEY_REQUEST_TYPE = "key_request_type"
        const val REQUEST_PICK = 4098
    }
}
