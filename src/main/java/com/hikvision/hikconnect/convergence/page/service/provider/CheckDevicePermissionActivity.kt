/*
 * Builds a read-only screen that explains what a service provider and a user are permitted to do,
 * using a B2C flag and two JSON strings from the launching intent. onCreate first fills the two
 * description lists, then parses the policies and per-type device counts into the fields. It keeps
 * only enabled policies, sorts them into common, notification and operation groups ordered by
 * notificationSort, and shows or hides each section. The notification and operation groups appear
 * only under the alarm-host section and have arrow toggles that remember their state in
 * expandStates.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.utils.JsonUtils

import unnamed.CustomAlertDialog
import unnamed.PermissionAdapter
import unnamed.PermissionDescAdapter
import unnamed.R

class CheckDevicePermissionActivity : BaseActivity() {

    /**
     * Parsed from "policy_list_key". It stays null when the extra is missing or empty, and a null
     * or empty list hides the whole device-permission block.
     */
    private var policyList: ArrayList<HcPolicy>? = null
    /**
     * Parsed from "device_count_list_key". When it is null, each `any` check below yields null,
     * which fails the `== true` test, so every device-type section is hidden.
     */
    private var deviceTypeCounts: List<DeviceTypeCount>? = null

    /**
     * Notification and operation policies expand state
     */
    private val expandStates = HashMap<String, Boolean>()

    /**
     * All setup happens in this single pass. The description lists are filled before the early
     * return, so they show even when there are no policies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_permission_layout)

        findViewById<TitleBar>(R.id.titleBar).setTitle(R.string.saas_Permission_illustrate)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()

        // A missing flag defaults to the non-B2C texts, and missing JSON extras come back as null.
        val isB2C = intent.getBooleanExtra("is_b2c_key", false)
        val deviceCountListJosn = intent.getStringExtra("device_count_list_key")
        val policyListJsnon = intent.getStringExtra("policy_list_key")

        // The provider list ends up with two lines and the user list with three. Only the last
        // line of each depends on isB2C.
        val serviceProviderDesList = ArrayList<String>()
        val userDesList = ArrayList<String>()
        serviceProviderDesList.add(getString(R.string.saas_service_provider_permission_des_content))
        userDesList.add(getString(R.string.saas_user_permission_des_content))
        userDesList.add(getString(R.string.saas_user_permission_des_content2))
        if (isB2C) {
            serviceProviderDesList.add(getString(R.string.saas_service_provider_permission_b2c_content))
            userDesList.add(getString(R.string.saas_user_permission_b2c_content))
        } else {
            serviceProviderDesList.add(getString(R.string.saas_service_provider_permission_des_content2))
            userDesList.add(getString(R.string.saas_user_permission_des_content3))
        }

        val serviceProviderDesAdapter = PermissionDescAdapter(this, serviceProviderDesList)
        findViewById<RecyclerView>(R.id.service_provider_permission_des_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.service_provider_permission_des_list).adapter = serviceProviderDesAdapter
        serviceProviderDesAdapter.notifyDataSetChanged()

        val userDesAdapter = PermissionDescAdapter(this, userDesList)
        findViewById<RecyclerView>(R.id.user_permission_des_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.user_permission_des_list).adapter = userDesAdapter
        userDesAdapter.notifyDataSetChanged()

        // TextUtils.isEmpty treats null and "" alike, so an absent extra leaves policyList null
        // instead of parsing.
        if (!TextUtils.isEmpty(policyListJsnon)) {
            policyList = JsonUtils.fromJson(policyListJsnon, object : TypeToken<ArrayList<HcPolicy>>() {}.type) as ArrayList<HcPolicy>?
        }
        if (!TextUtils.isEmpty(deviceCountListJosn)) {
            deviceTypeCounts = JsonUtils.fromJson(deviceCountListJosn, object : TypeToken<List<DeviceTypeCount>>() {}.type) as List<DeviceTypeCount>?
        }

        // These three lists are the display buckets for enabled policies. The notice and operation
        // buckets are shown only when an alarm host is present.
        val commonPolicyList = ArrayList<ExtPermissionTypeEnum>()
        val noticePolicyList = ArrayList<ExtPermissionTypeEnum>()
        val operationPolicyList = ArrayList<ExtPermissionTypeEnum>()
        policyList?.forEach {
            // Only policies with status 1 reach any bucket. Every other status is dropped
            // entirely.
            if (it.status == 1) {
                // Buckets by parentType: 0 goes to operation, 1 to notice, 2 to common, and any
                // other value also goes to operation. For example, parentType 5 with type 3 lands
                // in the operation list.
                when (it.parentType) {
                    0 -> {
                        // A null type is passed as 0 before the enum lookup.
                        operationPolicyList.add(ExtPermissionTypeEnum.getPermissionType(it.type ?: 0))
                    }
                    1 -> {
                        noticePolicyList.add(ExtPermissionTypeEnum.getPermissionType(it.type ?: 0))
                    }
                    2 -> {
                        commonPolicyList.add(ExtPermissionTypeEnum.getPermissionType(it.type ?: 0))
                    }
                    else -> {
                        operationPolicyList.add(ExtPermissionTypeEnum.getPermissionType(it.type ?: 0))
                    }
                }
            }
        }

        // sortBy on a MutableList is stable, so entries with equal notificationSort keep their
        // JSON order. All three buckets use the same notificationSort key.
        if (noticePolicyList.size > 1) {
            noticePolicyList.sortBy {
                it.notificationSort
            }
        }
        if (commonPolicyList.size > 1) {
            commonPolicyList.sortBy {
                it.notificationSort
            }
        }
        if (operationPolicyList.size > 1) {
            operationPolicyList.sortBy {
                it.notificationSort
            }
        }
        // This tests the raw list, not the buckets. For example, two policies that both have
        // status 0 still make the block visible, while every bucket stays empty and its own layout
        // is hidden below.
        if (policyList.isNullOrEmpty()) {
            findViewById<View>(R.id.device_permission_parent_layout).visibility = View.GONE
            findViewById<TextView>(R.id.user_permission_title).visibility = View.GONE
            // Returning here skips every device-type visibility assignment, so those views keep
            // whatever visibility the layout gives them.
            return
        } else {
            findViewById<View>(R.id.device_permission_parent_layout).visibility = View.VISIBLE
            // 权限展示有设备权限的时候才展示，否则不展示此模块
            findViewById<TextView>(R.id.user_permission_title).visibility = View.VISIBLE
        }

        // The list is never null here, so this is just an emptiness check for the common group.
        if (!commonPolicyList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.VISIBLE
            val commonPolicyAdapter = PermissionAdapter(this, commonPolicyList)
            findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).adapter = commonPolicyAdapter
            commonPolicyAdapter.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.GONE
        }

        // The section appears only if some count entry has the alarm-host type and a count above
        // 0. Without that, the notice and operation groups stay hidden even when they have
        // policies.
        if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.ALARM_HOST_DEVICE.type && it.count > 0 } == true) {
            findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.VISIBLE
            if (!noticePolicyList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.VISIBLE

                val noticePolicyAdapter = PermissionAdapter(this, noticePolicyList)
                findViewById<RecyclerView>(R.id.saas_notice_policyy_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.saas_notice_policyy_list).adapter = noticePolicyAdapter
                noticePolicyAdapter.notifyDataSetChanged()

                // This local is captured by the click listener below and starts from the stored
                // state, or false if none is stored. The arrow icon is set from it, but the list's
                // initial visibility is left as the layout defines it.
                var subStateExpand = false
                expandStates["notice_policy"]?.let {
                    subStateExpand = it
                }
                findViewById<ImageView>(R.id.notice_policy_arrow_iv).apply {
                    setImageResource(if (subStateExpand) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                }
                // Each tap stores the negated state and reads it back, so the local and the map
                // stay in step. For example, from false the first tap gives true, an up arrow and
                // a VISIBLE list; the next tap gives false, a down arrow and GONE.
                findViewById<ImageView>(R.id.notice_policy_arrow_iv).setOnClickListener {
                    expandStates["notice_policy"] = !subStateExpand
                    subStateExpand = expandStates["notice_policy"] ?: false
                    findViewById<ImageView>(R.id.notice_policy_arrow_iv).apply {
                        setImageResource(if (subStateExpand) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                    }
                    findViewById<RecyclerView>(R.id.saas_notice_policyy_list).visibility = if (subStateExpand) View.VISIBLE else View.GONE
                }
                // Shows an explanatory prompt that cannot be cancelled by back or an outside tap.
                // Only the OK button dismisses it.
                findViewById<ImageView>(R.id.notice_policy_alert_iv).setOnClickListener {
                    CustomAlertDialog.Builder(this)
                            .setTitle(R.string.kPrompt)
                            .setMessage(R.string.saas_axpro_notice_policy_tips)
                            .setPositiveButton(R.string.hc_public_ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setCancelable(false)
                            .show()
                }
            } else {
                // With an alarm host present but no enabled notice policies, only the notice
                // header is hidden. The operation group is still evaluated.
                findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.GONE
            }

            if (!operationPolicyList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.VISIBLE

                val operationPolicyAdapter = PermissionAdapter(this, operationPolicyList)
                findViewById<RecyclerView>(R.id.saas_operation_policy_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.saas_operation_policy_list).adapter = operationPolicyAdapter
                operationPolicyAdapter.notifyDataSetChanged()

                // This is the same toggle pattern under the key "operation_policy", so the two
                // groups expand and collapse independently.
                var subStateExpand = false
                expandStates["operation_policy"]?.let {
                    subStateExpand = it
                }
                findViewById<ImageView>(R.id.operation_policy_arrow_iv).apply {
                    setImageResource(if (subStateExpand) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                }
                // The listener closes over its own subStateExpand, separate from the notice
                // group's variable of the same name.
                findViewById<ImageView>(R.id.operation_policy_arrow_iv).setOnClickListener {
                    expandStates["operation_policy"] = !subStateExpand
                    subStateExpand = expandStates["operation_policy"] ?: false
                    findViewById<ImageView>(R.id.operation_policy_arrow_iv).apply {
                        setImageResource(if (subStateExpand) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                    }
                    findViewById<RecyclerView>(R.id.saas_operation_policy_list).visibility = if (subStateExpand) View.VISIBLE else View.GONE
                }
                findViewById<ImageView>(R.id.operation_policy_alert_iv).setOnClickListener {
                    CustomAlertDialog.Builder(this)
                            .setTitle(R.string.kPrompt)
                            .setMessage(R.string.saas_axpro_operation_policy_tips)
                            .setPositiveButton(R.string.hc_public_ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setCancelable(false)
                            .show()
                }
            } else {
                findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.GONE
            }

        } else {
            // Hiding the parent layout also hides the notice and operation views inside it,
            // whatever their own visibility.
            findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.GONE
        }

        // Each device-type row below uses the same test: it is visible only if at least one count
        // entry has that type and a count greater than 0. An entry with count 0 hides the row just
        // as a missing entry does.
        findViewById<TextView>(R.id.encoding_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.ENCODING_DEVICE.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.line_entrace_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.ACCESS_CONTROL_DEVICE.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.visi_intercom_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.VIDEO_INTERCOM_DEVICE.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.doorbell_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.DOORBELL_DEVICE.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // The cloud box row follows the same positive-count rule as the other device types.
        findViewById<TextView>(R.id.box_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.CLOUD_BOX.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        findViewById<TextView>(R.id.switch_device_layout).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.NETWORK_SWITCH.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        // The radar row is the last one; there are no further sections after these visibility
        // assignments.
        findViewById<TextView>(R.id.device_rader).visibility =
                if (deviceTypeCounts?.any { it.type == DeviceTypeEnum.RADAR_DEVICE.type && it.count > 0 } == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

    }
}
