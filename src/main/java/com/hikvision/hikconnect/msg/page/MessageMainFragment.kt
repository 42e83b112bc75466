package com.hikvision.hikconnect.msg.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel
import com.hikvision.hikconnect.msg.page.deviceexp.DeviceExceptionLogListFragment
import com.hikvision.hikconnect.msg.page.event.EventMessageListFragment
import com.hikvision.hikconnect.msg.page.pyronix.PyronixMessageListFragment
import com.hikvision.hikconnect.msg.page.service.ServiceMessageListFragment
import com.hikvision.hikconnect.msg.page.setting.MessageMainSettingsActivity
import unnamed.MessageTabHolder

/**
 * The message tab of the main screen (IMsgApi.getMsgFragment): one page per message tab type that the tree
 * has a list for (events, Pyronix messages, SaaS service messages, device exceptions) and the message
 * settings button. The tab that ActivityUtilsService.openMessageTab asked for (MessageTabHolder) is shown
 * when the tab opens or comes back; without one the event list shows.
 */
class MessageMainFragment : Fragment() {

    var currentTab: HcMessageTabModel? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_message_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TAB_BUTTONS.forEach { (id, tab) ->
            val button = view.findViewById<TextView>(id)
            button.setText(tab.titleTextRes)
            button.setOnClickListener { showTab(tab) }
        }
        view.findViewById<View>(R.id.iv_message_main_settings).setOnClickListener {
            startActivity(Intent(requireContext(), MessageMainSettingsActivity::class.java))
        }
        showTab(takeRequestedTab() ?: HcMessageTabModel.TYPE_EVENT_MESSAGE_TAB)
    }

    override fun onResume() {
        super.onResume()
        takeRequestedTab()?.let { showTab(it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) takeRequestedTab()?.let { showTab(it) }
    }

    /** The tab asked for, once: it is cleared when taken. A type the tab has no page for is dropped. */
    private fun takeRequestedTab(): HcMessageTabModel? {
        val tab = MessageTabHolder.messageTabModel ?: return null
        MessageTabHolder.messageTabModel = null
        return tab.takeIf { requested -> TAB_BUTTONS.any { it.second == requested } }
    }

    fun showTab(tab: HcMessageTabModel) {
        if (tab == currentTab) return
        currentTab = tab
        TAB_BUTTONS.forEach { (id, model) -> view?.findViewById<View>(id)?.isSelected = model == tab }
        val tag = "msg_tab_${tab.type}"
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach { if (it.tag != tag) transaction.hide(it) }
        val shown = childFragmentManager.findFragmentByTag(tag)
        if (shown != null) transaction.show(shown) else transaction.add(R.id.message_tab_content, createTab(tab), tag)
        transaction.commitNow()
    }

    private fun createTab(tab: HcMessageTabModel): Fragment = when (tab) {
        HcMessageTabModel.TYPE_PYRONIX_MESSAGE_TAB -> PyronixMessageListFragment()
        HcMessageTabModel.TYPE_SAAS_SERVICE_MESSAGE_TAB -> ServiceMessageListFragment()
        HcMessageTabModel.TYPE_DEVICE_EXCEPTION_MESSAGE_TAB -> DeviceExceptionLogListFragment()
        else -> EventMessageListFragment()
    }

    companion object {
        private val TAB_BUTTONS = listOf(
            R.id.tv_message_tab_event to HcMessageTabModel.TYPE_EVENT_MESSAGE_TAB,
            R.id.tv_message_tab_pyronix to HcMessageTabModel.TYPE_PYRONIX_MESSAGE_TAB,
            R.id.tv_message_tab_service to HcMessageTabModel.TYPE_SAAS_SERVICE_MESSAGE_TAB,
            R.id.tv_message_tab_device_exception to HcMessageTabModel.TYPE_DEVICE_EXCEPTION_MESSAGE_TAB,
        )
    }
}
