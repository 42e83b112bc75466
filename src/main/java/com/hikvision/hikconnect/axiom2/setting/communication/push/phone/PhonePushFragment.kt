/*
 * Lists the phone numbers set up for push alerts on an alarm host and offers ways to add a number,
 * edit one, or open the custom voice and message screens. The host capability object cached in
 * IsapiDataCache decides whether the voice and message rows are shown. updateList must run after
 * the view exists, because it finds views with requireView. It refills the two lists that
 * startAddPhone and the adapter read. Adding and editing pass the chosen entry through AppSession
 * before starting the next screen, using request codes 1002 and 1001.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.bean.ConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.CommonMessageActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common.CommonVoiceActivity
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.PhoneNumberAdapter
import unnamed.R

class PhonePushFragment : BaseFragment(), PhoneNumberAdapter.OnPhoneClickListener {
    /**
     * Read once when the fragment is built; if no HostConfigCapResp is cached it stays null and
     * this fragment makes neither custom row visible.
     */
    private val configCap: ConfigCapResp? =
        (IsapiDataCache.dataMap[HostConfigCapResp::class.java.name] as HostConfigCapResp?)?.HostConfigCap

    private var phoneAdapter: PhoneNumberAdapter? = null
    /**
     * Holds only entries with a non-empty number. The same instance is handed to the adapter on
     * the first updateList call and is cleared and refilled in place after that.
     */
    private var configuredPhones = ArrayList<MessageSendPhoneAdvancedInfo>()
    /**
     * Keeps every slot the host reported, including empty ones, which startAddPhone treats as free
     * slots.
     */
    private var allPhoneInfos = ArrayList<MessageSendPhoneAdvancedInfo>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_phone_push_axiom2_component,
        container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_phone).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<LinearLayout>(R.id.ly_add)
            .setOnClickListener { onAddLayoutClick(it) }
        requireView().findViewById<TextView>(R.id.tv_add)
            .setOnClickListener { onAddTextClick(it) }

        val service = ARouter.getInstance().navigation(Axiom2Service::class.java)

        if (configCap?.isSupportAddCustomAudio == true) {
            requireView().findViewById<LinearLayout>(
                R.id.common_voice_alert_ll
            )
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(
                R.id.common_voice_alert_ll
            )
                .setOnClickListener { openCustomVoice(it) }
        }

        if (configCap?.isSupportAddCustomMessage == true) {
            requireView().findViewById<LinearLayout>(
                R.id.common_message_alert_ll
            )
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(
                R.id.common_message_alert_ll
            )
                .setOnClickListener { openCustomMessage(it) }
        }

        // Reads the rows' current visibility, so a row visible by layout default also reveals the
        // label.
        if (requireView().findViewById<LinearLayout>(
                R.id.common_voice_alert_ll
            )
                .visibility == View.VISIBLE || requireView().findViewById<LinearLayout>(
                R.id.common_message_alert_ll
            ).visibility == View.VISIBLE
        ) {
            requireView().findViewById<TextView>(
                R.id.phone_number_label
            ).visibility =
                View.VISIBLE
        }
    }

    private fun openCustomVoice(view: View?) {
        startActivity(Intent(context, CommonVoiceActivity::class.java))
    }

    private fun openCustomMessage(view: View?) {
        startActivity(Intent(context, CommonMessageActivity::class.java))
    }

    private fun onAddLayoutClick(view: View?) {
        startAddPhone()
    }

    private fun onAddTextClick(view: View?) {
        startAddPhone()
    }

    /**
     * Takes the first slot whose number is null or empty. For slots ["123", "", ""], the second
     * one is chosen.
     */
    private fun startAddPhone() {
        var targetPhone: MessageSendPhoneAdvancedInfo? = null
        for (phoneInfo in allPhoneInfos) {
            if (TextUtils.isEmpty(phoneInfo.phoneAdvanced?.numbers)) {
                targetPhone = phoneInfo
                break
            }
        }

        val phoneAdvanced = targetPhone?.phoneAdvanced
        // Reached when no slot is free, or when the free slot has no phoneAdvanced object. The
        // toast uses the count of configured numbers as the limit, so four filled slots give 4.
        if (phoneAdvanced == null) {
            val maxCount = configuredPhones.size
            showToast(getString(R.string.axiom_PhoneCount_limit, maxCount))
        } else {
            AppSession.getInstance().currentPhoneAdvanced = phoneAdvanced
            activity?.let { a ->
                val intent = Intent(a, AddPhoneActivity::class.java)
                // Started from the activity, not the fragment, so result 1002 arrives in the
                // activity's onActivityResult.
                a.startActivityForResult(intent, 1002)
            }
        }
    }

    override fun onPhoneClick(item: MessageSendPhoneAdvancedInfo.PhoneAdvanced?) {
        // item may be null, in which case a null number is passed on.
        AppSession.getInstance().currentPhoneAdvanced = item
        activity?.let { MessagePhoneSettingActivity.start(it, item?.numbers, 1001, false) }
    }

    /**
     * A null list clears both lists and leads to the empty view.
     */
    fun updateList(list: List<MessageSendPhoneAdvancedInfo>?) {
        allPhoneInfos.clear()
        configuredPhones.clear()

        if (list != null) {
            for (element in list) {
                allPhoneInfos.add(element)

                val phoneAdvanced = element.phoneAdvanced
                // 空号码不显示
                if (!phoneAdvanced?.numbers.isNullOrEmpty()) {
                    configuredPhones.add(element)
                }
            }
        }

        // With nothing configured, the content scroll view is hidden and only the add text is
        // shown.
        if (configuredPhones.isEmpty()) {
            // 显示空视图
            requireView().findViewById<ScrollView>(R.id.ly_content).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
        } else {
            // 不显示空视图
            requireView().findViewById<ScrollView>(R.id.ly_content).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_add).visibility = View.GONE
        }
        val adapter = phoneAdapter
        // The first call creates the adapter and attaches it to the RecyclerView. Later calls only
        // notify it, relying on configuredPhones having been refilled above.
        if (adapter == null) {
            phoneAdapter = PhoneNumberAdapter(activity!!, configuredPhones, this, null)
            requireView().findViewById<RecyclerView>(R.id.rv_phone).adapter = phoneAdapter
        } else {
            adapter.notifyDataSetChanged()
        }
    }
}
