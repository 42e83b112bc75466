/*
 * Shows the push settings screen as a tabbed pager with an alarm receiver center tab, a cloud tab
 * and, when the cached host capability allows phone push, a call and message tab. On creation it
 * reads cached capability responses and builds a list of requests: each missing capability, the
 * cloud and phone configurations, and the zone filter data if supported. It merges these into one
 * Observable and hands it to the presenter with a PushSettingSubscriber. Results come back through
 * the PushView callbacks, which fill the fragments the pager adapter has created and kept in
 * fields. Phone list reloads come from a 1001 activity result or a RefreshPhoneEvent.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.axiom2.R
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.eventbus.RefreshPhoneEvent
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudCapResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.NewArcPushFragment
import com.hikvision.hikconnect.axiom2.setting.communication.push.cloud.CloudPushFragment
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.CloudPushInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.MessagePhoneSettingActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.PhonePushFragment

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_push_axiom2_component.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FragmentPagerBase
import unnamed.IsapiDataCache
import unnamed.PushItemAdapter
import unnamed.PushSettingSubscriber

/**
 * @description ：推送配置页面
 */
class PushActivity : BaseActivity(), PushContract.PushView {

    /**
     * Each stays null until PushPagerAdapter.getItem creates that page, and the view callbacks use
     * safe calls, so a page not yet created is skipped.
     */
    private var cloudPushFragment: CloudPushFragment? = null
    private var arcPushFragment: NewArcPushFragment? = null
    private var phonePushFragment: PhonePushFragment? = null

    /**
     * String resource ids for the tab labels in page order, with two or three entries to match
     * getCount.
     */
    private lateinit var titles: List<Int>

    /**
     * True when the cached MsgSend capability has isSptPhone or isSptPhoneAnvanced; it decides the
     * third tab, the page count and the offscreen limit.
     */
    private var isSupportPhonePush: Boolean = false
    private lateinit var pushAdapter: PushPagerAdapter

    val presenter by lazy {
        PushPresenter(this)
    }

    override fun showLoadError() {
        tab_layout.visibility = View.GONE
        view_pager.visibility = View.GONE
        btn_load.visibility = View.VISIBLE
    }

    override fun showPushInfo(
        cloudPush: CloudPushInfo,
        allPhone: MutableList<MessageSendPhoneAdvancedInfo>?
    ) {
        tab_layout.visibility = View.VISIBLE
        view_pager.visibility = View.VISIBLE
        btn_load.visibility = View.GONE

        // The item and important-type lists are replaced in place, so an adapter already bound to
        // items only needs notifyDataSetChanged.
        cloudPushFragment?.apply {
            items.clear()
            items.addAll(cloudPush.cloudItems)
            importantTypes.clear()
            importantTypes.addAll(cloudPush.importantTypes)
            // On the first data the adapter is built on items, forwards child clicks to
            // onItemChildClick and is attached to rv_cloud, and the save button is shown; view!!
            // requires the fragment's view to exist by then.
            if (adapter == null) {
                context?.let {
                    adapter = PushItemAdapter(it, items).also { itemAdapter -> itemAdapter.setup() }
                    adapter?.childClickListener = { adapter, view, pos ->
                        onItemChildClick(adapter, view, pos)
                    }
                    view!!.findViewById<RecyclerView>(R.id.rv_cloud).adapter = adapter
                }
                view!!.findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            }
            else {
                adapter?.notifyDataSetChanged()
            }

        }
        // Skipped when the phone tab is unsupported, because the phone fragment is then never
        // created.
        phonePushFragment?.updateList(allPhone)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 is MessagePhoneSettingActivity; on RESULT_OK the phone list is fetched
        // again from the device.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            presenter.loadPhonePushList()
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Request 1002 returns a chosen number, which is passed on to
            // MessagePhoneSettingActivity with is_from_add_key; that screen's OK result comes back
            // as 1001 and reloads the list.
            val phoneNo = data?.getStringExtra("com.hikvision.hikconnect.EXTRA_PHONE_NO")
            // 添加选中的号码之后，跳转到电话高级推送

            val addIntent = Intent(this, MessagePhoneSettingActivity::class.java)
            addIntent.putExtra("com.hikvision.hikconnect.EXTRA_PHONE_NO", phoneNo)
            addIntent.putExtra("is_from_add_key", true)
            this.startActivityForResult(
                addIntent,
                1001
            )


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_axiom2_component)


        // If the capability is not cached, phone push counts as unsupported and only two tabs are
        // shown.
        val hostConfigCapResp = IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?
        val supportPush = hostConfigCapResp?.HostConfigCap?.MsgSend
        isSupportPhonePush = supportPush?.isSptPhone == true || supportPush?.isSptPhoneAnvanced == true
        titles = if (isSupportPhonePush)
            mutableListOf(
                R.string.ax2_alarmReceiverCenter,
                R.string.ax2_cloud,
                R.string.ax2_call_message
            )
        else mutableListOf(
            R.string.ax2_alarmReceiverCenter,
            R.string.ax2_cloud
        )

        title_bar.setTitle(R.string.push_out_event_alarm_title)
        title_bar.addBackButton()
        // The limit is never below page count minus one, so every page is created and kept, and
        // all fragment fields get set.
        view_pager.offscreenPageLimit = if (!isSupportPhonePush) 2 else 3
        pushAdapter = PushPagerAdapter(supportFragmentManager)
        view_pager.adapter = pushAdapter
        tab_layout.setupWithViewPager(view_pager)

        // Whatever tabs setupWithViewPager created are dropped and rebuilt, one per titles entry.
        tab_layout.removeAllTabs()
        titles.forEach {
            tab_layout.addTab(tab_layout.newTab().setText(it))
        }

        // This is registered before the requests start, so a RefreshPhoneEvent during loading
        // already triggers a reload; it is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        presenter.view.showWaitingDialog()
        // Example: with no cached cloud capability, uncached advanced phone capability that the
        // host supports, and zone filter support, the list holds six requests; with both
        // capabilities cached and no filter support it holds two.
        val observableList = mutableListOf<Observable<out BaseResponseStatusResp>>()
        val cache = IsapiDataCache.cache[SendCloudCapResp::class.java.name]
        // The cached value, or null, is kept on the presenter, and the capability is only
        // requested when it is null.
        presenter.sendCloudCapResp = cache as SendCloudCapResp?
        if (presenter.sendCloudCapResp == null) {
            // 获取推送云能力集
            observableList.add(Axiom2HttpUtil.getSendCloudCap(presenter.deviceId))
        }
        if (IsapiDataCache.cache[MessageSendPhoneAdvancedCap::class.java.name] == null){
            val hostConfigCap =
                (IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?)?.HostConfigCap
            if (hostConfigCap?.MsgSend?.isSptPhoneAnvanced == true) {
                observableList.add(Axiom2HttpUtil.getMessageSendPhoneAdvancedCap(presenter.deviceId))
            }
        }
        //获取推送云配置
        observableList.add(Axiom2HttpUtil.getSendCloud(presenter.deviceId))
        //获取电话高级推送配置
        observableList.add(Axiom2HttpUtil.getMessageSendPhoneAdvancedConfig(presenter.deviceId))
        //获取部件定时屏蔽能力集
        val hostConfigCap =
            (IsapiDataCache.cache[HostConfigCapResp::class.java.name] as HostConfigCapResp?)?.HostConfigCap
        if (hostConfigCap?.isSptzoneAlarmTimeFilter == true) {
            observableList.add(Axiom2HttpUtil.getZoneAlarmTimeFilterCap(presenter.deviceId))
            observableList.add(Axiom2HttpUtil.getZoneAlarmTimeFilterInfo(presenter.deviceId))
        }
        // merge emits each response as it arrives, in no fixed order, so the subscriber has to
        // tell them apart by type; an error from any one request ends the merged stream.
        val observable = Observable.merge(observableList)
        presenter.subscribe(observable, PushSettingSubscriber(presenter, presenter.view))

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPhone(event: RefreshPhoneEvent) {
        presenter.loadPhonePushList()
    }

    override fun showPhonePushList(allPhone: MutableList<MessageSendPhoneAdvancedInfo>?) {
        phonePushFragment?.updateList(allPhone)
    }

    inner class PushPagerAdapter(manager: FragmentManager) : FragmentPagerBase(manager) {
        override fun getItem(i: Int): Fragment {
            return when (i) {
                // The first call creates the fragment and later calls return the same instance;
                // indexes from 2 up give the phone page.
                0 -> arcPushFragment ?: NewArcPushFragment().also { arcPushFragment = it }
                1 -> cloudPushFragment ?: CloudPushFragment().also { cloudPushFragment = it }
                else -> phonePushFragment ?: PhonePushFragment().also { phonePushFragment = it }
            }
        }

        /**
         * With no phone support, index 2 is never asked for, so phonePushFragment stays null.
         */
        override fun getCount(): Int = if (isSupportPhonePush) 3 else 2

    }
}
