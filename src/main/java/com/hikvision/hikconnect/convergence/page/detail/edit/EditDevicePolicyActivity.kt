/*
 * Shows the provider company that shared devices and each device's permission policies, taken from
 * the SaasMessageInfo in the launching intent, and lets the user select or clear every policy and
 * confirm. onCreate reads the extra, fills the provider panel only when a shared company exists,
 * and binds a DeviceListAdapter to the same shared object. Selection state is the 1/0 flag on each
 * policy. The select-all button rewrites those flags, refreshes the list, and recomputes its own
 * label from them. Confirming returns the shared object with result code 222. The help button
 * opens the provider intro page with the names and logos.
 */
package com.hikvision.hikconnect.convergence.page.detail.edit

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hikvision.hikconnect.convergence.page.detail.AuthorizedProviderIntroActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity

import unnamed.DeviceListAdapter
import unnamed.DeviceListDelegate
import unnamed.R

class EditDevicePolicyActivity : BaseActivity() {

    /**
     * Set once in onCreate. Its shared object is the same reference passed to the adapter and put
     * in the result intent, so the policy flags changed here are what the caller receives.
     */
    private var messageInfo: SaasMessageInfo? = null
    private var adapter: DeviceListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_device_policy_layout)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(getString(R.string.edit_device_policy))
            // The right-hand help icon opens the provider intro screen.
            addRightButton(R.drawable.ic_common_help) {
                onHelpClicked(it)
            }
        }

        // The result intent in onIKnowClicked uses the same extra key for the shared object.
        messageInfo = intent.getParcelableExtra("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO")
        if (messageInfo == null) {
            finish()
        }
        // If shared or its company is missing, the whole provider panel is hidden. The device list
        // and buttons are still set up below.
        if (messageInfo?.shared == null || messageInfo?.shared!!.getCompany() == null) {
            findViewById<View>(R.id.layout_provider_detail)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.layout_provider_detail)?.visibility =
                    View.VISIBLE
            val company = messageInfo?.shared!!.getCompany()!!
            // The installer logo drawable shows while the image loads and again if loading fails.
            Glide.with(this)
                .load(messageInfo?.shared?.getCompany()?.logo ?: "")
                .placeholder(R.drawable.img_installer_logo)
                .error(R.drawable.img_installer_logo).into(findViewById<ImageView>(R.id.provider_logo))
            // The name and its key label hide and show together. The key text is the
            // installer_shared_key string in parentheses.
            if (company.name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.provider_name).visibility = View.GONE
                findViewById<TextView>(R.id.provider_key_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.provider_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.provider_name).text = company.name
                findViewById<TextView>(R.id.provider_key_tv).text =
                    "(${getString(R.string.installer_shared_key)})"
            }
            if (company.intro.isNullOrEmpty()) {
                findViewById<TextView>(R.id.provider_intro).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.provider_intro).visibility = View.VISIBLE
                findViewById<TextView>(R.id.provider_intro).text = company.intro
            }

            // Contact details are filled here, but their layout is only shown or hidden by the
            // open and close contact links.
            findViewById<TextView>(R.id.web_site_content).text = company.website
            findViewById<TextView>(R.id.email_address_content).text = company.email
            findViewById<TextView>(R.id.provider_phone_info_content).text = company.phone
            findViewById<TextView>(R.id.provider_contact_address_content).text = company.addr
        }

        // The label is optional in the layout, so it is updated only when present.
        findViewById<TextView>(R.id.device_list_label)?.let { label ->
            label.text = getString(R.string.installer_shared_permission_tip_key)
        }

        // The notification area is always hidden and the device list always shown on this screen.
        findViewById<View>(R.id.saas_device_notify_layout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility =
            View.VISIBLE

        if (adapter == null) {
            // The list shows the devices of messageInfo.shared, and the delegate receives this
            // activity.
            adapter = DeviceListAdapter(this, messageInfo?.shared, DeviceListDelegate(this))
            findViewById<RecyclerView>(R.id.site_device_recyclerview).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

        // The flags replace the paint's existing flags with underline plus anti-aliasing, so both
        // links appear underlined.
        findViewById<TextView>(R.id.open_contact_button).paint.flags = (Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        findViewById<TextView>(R.id.open_contact_button).paint.isAntiAlias = true
        findViewById<TextView>(R.id.close_contact_button).paint.flags = (Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        findViewById<TextView>(R.id.close_contact_button).paint.isAntiAlias = true
        findViewById<TextView>(R.id.open_contact_button).setOnClickListener {
            onOpenContactClicked(
                it
            )
        }
        findViewById<TextView>(R.id.close_contact_button).setOnClickListener {
            onCloseContactClicked(
                it
            )
        }
        findViewById<TextView>(R.id.i_know_btn)?.setOnClickListener {
            onIKnowClicked(
                it
            )
        }
        findViewById<TextView>(R.id.all_permission_selected_button).setOnClickListener {
            onSelectAllClicked(
                it
            )
        }
        // The first label reflects the selection flags that arrived with the intent.
        updateSelectAllButtonText()
    }

    /**
     * Handle help button click
     */
    private fun onHelpClicked(v: View) {
        val companyName = messageInfo!!.companyName ?: ""
        val logo = messageInfo!!.logo ?: ""
        // A missing shared object, company, or name each produce an empty string, so the intro
        // screen receives a string in every case. The logo below follows the same rule.
        val sharedCompanyName =
            if (messageInfo!!.shared == null || messageInfo!!.shared!!.getCompany() == null ||
                messageInfo!!.shared!!.getCompany()!!.name == null
            ) ""
            else messageInfo!!.shared!!.getCompany()!!.name!!
        val sharedLogo =
            if (messageInfo!!.shared == null || messageInfo!!.shared!!.getCompany() == null || messageInfo!!.shared!!.getCompany()!!.logo == null) ""
            else messageInfo!!.shared!!.getCompany()!!.logo!!
        // The outer message's company and logo are sent along with the shared company's, four
        // extras in total.
        val intent = Intent(this, AuthorizedProviderIntroActivity::class.java)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", companyName)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", logo)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", sharedCompanyName)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", sharedLogo)
        startActivity(intent)
    }

    /**
     * Handle open contact button click
     */
    private fun onOpenContactClicked(v: View) {
        findViewById<TextView>(R.id.open_contact_button).visibility = View.GONE
        // Opening shows the contact block and hides the link. The close handler below does the
        // reverse.
        findViewById<LinearLayout>(R.id.provider_contact_info_layout).visibility = View.VISIBLE
    }

    /**
     * Handle close contact button click
     */
    private fun onCloseContactClicked(v: View) {
        findViewById<TextView>(R.id.open_contact_button).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.provider_contact_info_layout).visibility = View.GONE
    }

    /**
     * Handle I know button click
     */
    private fun onIKnowClicked(v: View) {
        val intent = Intent()
        // The shared object, including any policy flags the user changed, goes back to the caller
        // before the screen closes.
        intent.putExtra("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO", messageInfo?.shared)
        setResult(222, intent)
        finish()
    }

    private fun onSelectAllClicked(v: View) {
        // The current label decides the action: if it reads select_all, every policy is set to 1;
        // any other label clears every policy to 0.
        if (findViewById<TextView>(R.id.all_permission_selected_button).text ==
            getString(R.string.select_all)
        ) {
            // Devices with no policy list are skipped.
            messageInfo?.shared?.getDevices()?.forEach { device ->
                device.getExpPolicy()?.forEach { policy ->
                    policy.setIsSelected(1)
                }
            }
        } else {
            messageInfo?.shared?.getDevices()?.forEach { device ->
                device.getExpPolicy()?.forEach { policy ->
                    policy.setIsSelected(0)
                }
            }
        }
        // This handler refreshes the list and then the button label. The label changes only when
        // updateSelectAllButtonText runs.
        adapter?.notifyDataSetChanged()
        updateSelectAllButtonText()
    }

    fun updateSelectAllButtonText() {
        // The list gathers the flag of every policy on every device, in device order.
        val selectedList = mutableListOf<Int>()
        messageInfo?.shared?.getDevices()?.forEach { device ->
            device.getExpPolicy().forEach { policy ->
                selectedList.add(policy.getIsSelected())
            }
        }

        // The label becomes cancel_all only when at least one flag is 1 and none is 0. Flags [1,1]
        // give cancel_all, [1,0] give select_all, and no policies at all also give select_all.
        if (selectedList.contains(1) && !selectedList.contains(0)) {
            findViewById<TextView>(R.id.all_permission_selected_button).text = getString(R.string.cancel_all)
        } else {
            findViewById<TextView>(R.id.all_permission_selected_button).text = getString(R.string.select_all)
        }
    }

}
