/*
 * Shows the notification permissions passed in the intent, with an extra "select all" row added at
 * the top. The user toggles rows, and confirming returns the list as the activity result. showList
 * holds the same entry objects as notificationList plus that header, so toggles made through the
 * adapter change the entries that are returned.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.IntroduceDialog
import unnamed.PermissionListAdapter
import unnamed.R

internal class NotificationPermissionDetailActivity : BaseActivity() {

    /**
     * The entries received in the intent; this list, without the header, is what confirm sends
     * back.
     */
    private lateinit var notificationList: ArrayList<Axiom2UserPermissionInfo>
    private var adapter: PermissionListAdapter? = null
    /**
     * Index 0 is the select-all header, and the remaining items are the same instances as in
     * notificationList.
     */
    private val showList = ArrayList<Axiom2UserPermissionInfo>()
    private var dialog: IntroduceDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_permission_detail_axiom2_component)
        // If the extra is missing, the screen shows only the header.
        val list = intent.getParcelableArrayListExtra<Axiom2UserPermissionInfo>(
            "notification_permission_list_key"
        ) ?: arrayListOf()
        notificationList = list
        showList.addAll(notificationList)
        // True when at least one entry is enabled; it becomes the header's isEnable, so an
        // all-disabled list gets a header that cannot be tapped.
        val all = notificationList.firstOrNull { it.isEnable } != null
        // True when no enabled entry is unchecked. For example, [enabled+checked,
        // enabled+unchecked, disabled] gives false, while an empty list gives true.
        val selectAll = notificationList.firstOrNull { !it.checked && it.isEnable } == null
        // The header has a null permission and no tip, so tapping its info icon does nothing.
        val defaultInfo = Axiom2UserPermissionInfo(
            null,
            getString(R.string.select_all), selectAll, all,
            true
        )
        showList.add(0, defaultInfo)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.tab_message)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        // The confirm button is added only when some row is enabled, so a fully read-only list can
        // only be left with back.
        showList.firstOrNull { it.isEnable }?.apply {
            findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.title_confirm) {
                onConfirmClicked(it)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this@NotificationPermissionDetailActivity)
        adapter = PermissionListAdapter(showList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter?.onItemChildClickListener = { _, view, position ->
            onItemChildClicked(view, position)
        }
    }

    /**
     * Returns notificationList rather than showList, so the header is left out while the entries
     * keep their toggled state.
     */
    private fun onConfirmClicked(v: View) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "notification_permission_list_key",
            notificationList
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onItemChildClicked(view: View, position: Int) {
        val data = showList[position]
        if (view.id == R.id.permission_item_layout) {
            if (!data.isEnable) {
                return
            }
            data.checked = !data.checked
            // Toggling the header copies its new state to every enabled row; toggling a single row
            // does not recompute the header's checked state.
            if (data.isSelectAll) {
                //如果是全选项, 则对应点击其他项
                showList.forEach {
                    if (it.isEnable) {
                        it.checked = data.checked
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        } else if (view.id == R.id.iv_introduce) {
            // The info dialog opens only when the row has both a name and a tip.
            val keyText: String? = data.name
            if (keyText == null) {
                return
            }
            val valueText: String? = data.tip
            if (valueText == null) {
                return
            }
            // One dialog is created the first time and reused, and its title and tip are
            // overwritten on each tap.
            if (dialog == null) {
                dialog = IntroduceDialog(this@NotificationPermissionDetailActivity)
            }
            dialog?.let {
                it.titleText = keyText
                // Sets both the stored text and, if the view already exists, the text shown on
                // screen.
                it.titleView?.text = keyText
            }
            dialog?.let {
                it.tipText = valueText
                it.tipView?.text = valueText
            }
            dialog?.show()
        }
    }
}
