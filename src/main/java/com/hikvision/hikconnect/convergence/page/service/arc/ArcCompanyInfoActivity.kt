/*
 * Shows one alarm receiving center site: a header card with the provider's contact details above a
 * paged device list with pull-to-refresh, plus actions to deauthorize the site and to edit a
 * device's policy. onCreate reads the intent extras, wires the list, popup and buttons, and then
 * starts a refresh, which hands control to ArcDeviceRefreshListener. The presenter answers through
 * the ArcCompanyInfoView callbacks: showDeviceList, showSiteArcInfo, onDeviceListLoadFinished and
 * onDeauthorizeSiteSuccess. The policy fields and selectedIndex must be filled in before
 * showEditPolicyConfirmDialog runs, because it force-unwraps them.
 */
package com.hikvision.hikconnect.convergence.page.service.arc

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.routertemp.api.event.RefreshListEvent
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

import unnamed.AppHelpers
import unnamed.ArcCompanyInfoView
import unnamed.ArcDeviceActionHandler
import unnamed.ArcDeviceItem
import unnamed.ArcDeviceRefreshListener
import unnamed.ArcLoadingLayoutCreator
import unnamed.CancelAuthorizeSiteCallback
import unnamed.CancelAuthorizeSiteRequest
import unnamed.EditPolicyPopup
import unnamed.EditPolicyPopupCallback

import org.greenrobot.eventbus.EventBus
import unnamed.R

/**
 * 绑定了Arc服务中心的公司信息页面
 */
class ArcCompanyInfoActivity : BaseActivity(), ArcCompanyInfoView {

    /**
     * Read from the "group_id_key" extra. If it is null or empty, onCreate stops after setting the
     * layout, and later siteId!! calls would throw.
     */
    var siteId: String? =null
    var groupName:String?=null
    var isB2c:Boolean=false
    var isSuper:Boolean=false
    var isOtap:Boolean=false
    /**
     * Copied unchanged into every ArcDeviceItem built in showDeviceList.
     */
    var siteModel=0
    /**
     * Index into deviceItems for the policy submit. Index 0 is always the Top site row, so device
     * rows start at 1.
     */
    var selectedIndex=0
    /**
     * Used only when isB2c is false, together with editAuthorizeExtInfo. b2cPolicyRequest is the
     * B2C counterpart.
     */
    var editAuthorizeInfo:EditAuthorizeInfo?=null
    var editAuthorizeExtInfo:EditAuthorizeExtInfo?=null
    var b2cPolicyRequest:B2CDevicePolicyRequest?=null
    var companyDetailView:View?=null
    /**
     * onDeviceListLoadFinished sets this flag. It completes the refresh indicator only when
     * refreshPending is true.
     */
    var dataLoaded = false
    var refreshPending = false

    /**
     * Created on first access and given this activity as its view.
     */
    val presenter by lazy { ArcCompanyInfoPresenter(this) }

    var adapter: ArcDeviceListAdapter?=null
    /**
     * The adapter holds this same list instance. It is mutated in place and followed by
     * notifyDataSetChanged, so it must never be reassigned.
     */
    var deviceItems:ArrayList<ArcDeviceItem> = ArrayList()

    var currentPage=1

    /**
     * Lazy, so the popup is built on the first access in onCreate, when the activity is a valid
     * Context.
     */
    val popupWindow by lazy {
        EditPolicyPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arc_company_detail_layout)
        siteId=intent.getStringExtra("group_id_key")
        groupName=intent.getStringExtra("group_name_key")
        isB2c = intent.getBooleanExtra("is_b2c_key", false)
        isSuper=intent.getBooleanExtra("is_super_key",false)
        isOtap=intent.getBooleanExtra("is_otap_key",false)
        siteModel=intent.getIntExtra("site_model_key",0)
        // Early exit leaves only the bare layout: no title, list, listeners or initial refresh.
        if (siteId.isNullOrEmpty()) {
            return
        }
        findViewById<TitleBar>(R.id.titleBar).setTitle(R.string.saas_service_provider_info)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()
        // The adapter shares deviceItems, so showDeviceList updates it without passing a new list.
        adapter= ArcDeviceListAdapter(this,deviceItems).apply { setup() }
        // The pull-to-refresh wrapper exposes its inner RecyclerView, which gets the layout
        // manager and adapter.
        val recyclerView = findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)
            .refreshableView as RecyclerView
        recyclerView.layoutManager= LinearLayoutManager(this)
        recyclerView.adapter=adapter
        findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)?.setLoadingLayoutCreator(ArcLoadingLayoutCreator())
        // Only pulling down refreshes. Further pages come from the load-more flag on the last
        // item, not from pulling up.
        findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)?.mode = IPullToRefresh.Mode.PULL_FROM_START
        findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)?.setOnRefreshListener(ArcDeviceRefreshListener(this))

        //公司信息页面
        val detailView = LayoutInflater.from(this).inflate(R.layout.layout_provider_company_detail, null)
        // Kept in a field so the copy button can look up the address view inside this header.
        companyDetailView = detailView
        adapter?.addHeaderView(detailView)

        //popup
        popupWindow.run {
            //设置popup样式
            animationStyle = R.style.PopupAnimation
            isFocusable = true
            isOutsideTouchable = true
            // Puts the window back to full opacity whenever the popup closes, however it is
            // dismissed.
            setOnDismissListener {
                setWindowAlpha(1f)
            }
        }

        //设备列表回调
        adapter?.listener = ArcDeviceActionHandler(this)

        val copyAddrView = companyDetailView?.findViewById<ImageView>(R.id.addr_copy_iv)
        copyAddrView?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val addrView = companyDetailView?.findViewById<TextView>(R.id.contact_addr_content)
            // The label is null, and the copied text is whatever the address view currently shows.
            val clip = ClipData.newPlainText(null, addrView?.text)
            clipboard.setPrimaryClip(clip)
            showToast(R.string.copy_success)
        }
        //解除授权按钮
        findViewById<TextView>(R.id.deauthorize_arc_center_tv).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.installer_cancel_shared_trust_key))
                .setMessage(getString(R.string.saas_Deauthorize_arc_site_des))
                .setNegativeButton(R.string.hc_public_cancel) { _, _ -> }
                .setPositiveButton(R.string.hc_btn_ensure) { _, _ ->
                    val currentSiteId = siteId!!
                    presenter.view.showWaitingDialog()
                    val request = CancelAuthorizeSiteRequest(currentSiteId)
                    // Runs on the request's own executor. The outcome is delivered through
                    // CancelAuthorizeSiteCallback, which wraps the presenter.
                    request.mExecutor.execute(
                        CancelAuthorizeSiteRequest.RemoteRunnable(request, CancelAuthorizeSiteCallback(presenter))
                    )
                }
                .create().show()
        }

        // 编辑策略弹窗的回调
        popupWindow.bindCallbacks(EditPolicyPopupCallback(this))

        // The last step, so the adapter, listeners and popup all exist before the first load is
        // triggered.
        findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview).setRefreshing(true)
    }

    //获取设备列表
    override fun showDeviceList(deviceEntityList: List<SaasDeviceInfoResp.DataEntity>, page: Int) {
        // Shows the first page*5 entries cumulatively. With 12 entries, page 2 gives 10, page 3
        // gives all 12, and page 4 fails the first check and gives none.
        val curPageList: MutableList<SaasDeviceInfoResp.DataEntity> = ArrayList()
        //将response中的设备列表分页
        if (deviceEntityList.size > (page - 1) * 5) {
            if (deviceEntityList.size >= page * 5) {
                curPageList.addAll(deviceEntityList.subList(0, page * 5))
            } else {
                curPageList.addAll(deviceEntityList)
            }
        }
        val converceedList = ArrayList<ArcDeviceItem>()
        //顶部站点条目
        converceedList.add(ArcDeviceItem(siteId!!,groupName ?: "","", "", 0,null,siteModel,false, ArcDeviceListAdapter.ArcDeviceViewType.Top))
        for ((index, entity) in curPageList.withIndex()) {
            //通过设备序列号搜索设备名称
            val deviceInfoExt = DeviceManager.getDevice(entity.deviceSerial).local() as DeviceInfoExt?
            val deviceName: String = deviceInfoExt?.deviceInfo?.name?: entity.deviceSerial
            //创建一条基本item
            val arcDeviceItem = ArcDeviceItem(
                siteId = "",
                groupName = "",
                deviceCategory = entity.deviceCategory,
                deviceSerialNo = entity.deviceSerial,
                listPolicy = entity.policys,
                deviceName = deviceName,
                siteModel=siteModel,
                showLoadMore = index == curPageList.size - 1 && curPageList.size<deviceEntityList.size,
                viewType = if(index == curPageList.size - 1) ArcDeviceListAdapter.ArcDeviceViewType.Bottom
                else ArcDeviceListAdapter.ArcDeviceViewType.Center
            )
            converceedList.add(arcDeviceItem)
        }
        // A list holding only the site row means no devices, so the list is emptied instead of
        // showing a lone site row.
        if (converceedList.size == 1) {
            deviceItems.clear()
            adapter?.notifyDataSetChanged()
        } else {
            deviceItems.clear()
            deviceItems.addAll(converceedList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Binds the header card. A null siteInfo hides the whole provider block.
     */
    override fun showSiteArcInfo(siteInfo: SiteArcInfo?) {
        if (AppHelpers.isNotNull(siteInfo)) {
            findViewById<LinearLayout>(R.id.provider_detail_layout).visibility=View.VISIBLE
            //加载公司图片
            val companyLogo = siteInfo!!.companyLogo
            // The URL is trimmed before loading. The same drawable serves as placeholder and error
            // image.
            if (companyLogo != null) {
                Glide.with(this)
                    .asBitmap()
                    .load(companyLogo.trim())
                    .placeholder(R.drawable.logo_arc)
                    .error(R.drawable.logo_arc)
                    .into(findViewById<ImageView>(R.id.provider_company_logo))
            }
            //加载公司名称
            findViewById<TextView>(R.id.provider_company_name).text = siteInfo!!.companyName
            findViewById<TextView>(R.id.provider_company_key_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.provider_company_key_tv).text = getString(R.string.ax2_alarmReceiverCenter)
            //隐藏公司描述
            findViewById<TextView>(R.id.company_description_tv).visibility = View.GONE

            //电话
            if (siteInfo!!.telephoneList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.VISIBLE
                // Each phone number goes on its own line, separated by CRLF.
                findViewById<TextView>(R.id.contact_phone_content).text = siteInfo!!.telephoneList.joinToString("\r\n")
            }
            //website
            if (siteInfo!!.webAddress == null || siteInfo!!.webAddress.length == 0) {
                findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_website_content).text = siteInfo!!.webAddress
            }

            //email
            if (siteInfo!!.email == null || siteInfo!!.email.length == 0) {
                findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_email_content).text = siteInfo!!.email
            }

            //addr
            if (siteInfo!!.address == null|| siteInfo!!.address.length == 0) {
                findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_addr_content).text = siteInfo!!.address
            }
        }else{
            findViewById<LinearLayout>(R.id.provider_detail_layout).visibility=View.GONE
        }
    }

    /**
     * The refresh indicator closes only if refreshPending is set. Otherwise it keeps spinning.
     */
    override fun onDeviceListLoadFinished() {
        dataLoaded = true
        if (refreshPending) {
            findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview).onRefreshComplete()
        }
    }

    /**
     * With showPrompt true, the refresh starts after 1000 ms on a Handler bound to the calling
     * thread's looper. Otherwise it starts at once.
     */
    override fun refreshDeviceList(showPrompt: Boolean) {
        if (showPrompt) {
            Handler().postDelayed(Runnable {
                startRefresh()
            }, 1000)
        } else {
            findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)?.setRefreshing(true)
        }
    }

    /**
     * Posts a RefreshListEvent so subscribers can reload their lists, then closes this page.
     */
    override fun onDeauthorizeSiteSuccess() {
        EventBus.getDefault().post(RefreshListEvent())
        finish()
    }

    private fun startRefresh() {
        findViewById<PullToRefreshRecyclerView>(R.id.arc_device_list_recyclerview)?.setRefreshing(true)
    }

    fun setWindowAlpha(alpha: Float) {
        // window.attributes must be assigned back for the new alpha to take effect. Changing the
        // copy alone does nothing.
        val alphaWindowParam = window.attributes
        alphaWindowParam.alpha = alpha
        window.attributes = alphaWindowParam
    }

    //确认修改设备策略
    fun showEditPolicyConfirmDialog() {
        // Called once the policy edit is ready. Confirming closes the popup, then submits either
        // the B2B pair or the B2C request, together with deviceItems[selectedIndex].
        AlertDialog.Builder(this)
            .setTitle(R.string.installer_cancel_shared_trust_key)
            .setMessage(R.string.saas_Deauthorize_arc_site_des)
            .setNegativeButton(R.string.hc_public_cancel, null)
            .setPositiveButton(R.string.hc_btn_ensure) { _, _ ->
                popupWindow.dismiss()
                // Each of the values for the chosen path must be non-null here, or the !! throws.
                // selectedIndex must also be within deviceItems.
                if (!isB2c) {
                    presenter.submitAuthorize(siteId!!, editAuthorizeInfo!!, editAuthorizeExtInfo!!, deviceItems[selectedIndex])
                } else {
                    presenter.submitB2CDevicePolicy(b2cPolicyRequest!!, deviceItems[selectedIndex])
                }
            }
            .create().show()
    }
}
