/*
 * Shows one service provider's profile and the sites and devices it serves, in a pull-to-refresh
 * list whose first row is a company header. onCreate reads the provider from a JSON intent extra,
 * builds the header, and wires the list, the policy popup and the adapter callbacks, then starts
 * refreshing; the presenter reports back through the ServiceProviderDetailView methods. Each
 * onSiteListLoaded merges a page of SiteDetail into siteDetails and groupNames, and
 * buildDisplayItems flattens them into one Top row per site plus Center and Bottom rows for its
 * devices, capped per group at five devices per page count. A bottom "more" popup starts rename,
 * policy, trust, transfer and cancel-trust flows through SaasReactService or the presenter.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.convergence.page.main.provider.ServiceProviderInfo
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.routertemp.api.event.RefreshListEvent
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceDetail
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EditPolicyPopup
import unnamed.FetchSupportTask
import unnamed.ObjectUtils
import unnamed.ProviderLoadingLayoutCreator
import unnamed.ProviderRefreshListener
import unnamed.R
import unnamed.ServiceProviderDetailCallbacks
import unnamed.ServiceProviderDetailView
import unnamed.ServiceProviderPolicyCallback
import unnamed.SiteItem
import unnamed.SupportCheckCallback

/**
 * Implements ServiceProviderDetailView so the presenter can push results, errors and refresh state
 * back to this screen.
 */
class ServiceProviderDetailActivity : BaseActivity(), ServiceProviderDetailView {
    /**
     * List adapter; it is public, and it receives every loaded SiteDetail in its own siteDetails
     * list besides the rows in displayItems.
     */
    var siteAdapter: SiteDetailListAdapterNew? = null
    /**
     * Provider parsed from the intent extra in onCreate; when parsing yields null, onCreate stops
     * before any view is wired.
     */
    private var providerInfo: ServiceProviderInfo? = null
    /**
     * The "more" guide popup; showMoreGuidePopup builds a new PopupWindow on every call and keeps
     * it here so its click handlers can dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created on first access with this activity as its view, so the presenter exists only once
     * something needs it.
     */
    private val presenterLazy = lazy {
        ServiceProviderDetailPresenter(this)
    }
    private val presenter by presenterLazy
    /**
     * Id of the provider shown, copied from providerInfo; it stays empty when the extra cannot be
     * parsed.
     */
    var providerId = ""
    /**
     * Set from the totalCount of each loaded page and compared with currentPage to decide whether
     * the footer can load more.
     */
    private var totalPages = 1
    /**
     * Page number the footer check compares against; it is public and no code in this class
     * changes it.
     */
    var currentPage = 1
    /**
     * Flattened rows handed to the adapter at creation; onSiteListLoaded clears and refills this
     * same list rather than replacing it.
     */
    val displayItems = ArrayList<SiteItem>()
    /**
     * All SiteDetail pages loaded so far, in arrival order; it is cleared only when page 1
     * arrives.
     */
    private var siteDetails = ArrayList<SiteDetail>()
    /**
     * Maps groupId to a site name; these names win over SiteDetail.siteName when rows are built.
     */
    private var groupNames = HashMap<String, String>()
    
    /**
     * Policy editing popup, created lazily at match-parent width and wrap-content height and
     * configured once in onCreate.
     */
    private val popupWindowLazy = lazy {
        EditPolicyPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    private val popupWindow_ by popupWindowLazy
    
    /**
     * Per group, how many five-device pages buildDisplayItems shows; a missing entry is treated as
     * 1, and the map is cleared when page 1 arrives.
     */
    val groupPageCounts = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_provider_detail_layout)
        // Registered before the provider check, so the unregister in onDestroy still matches when
        // onCreate returns early.
        EventBus.getDefault().register(this)
        providerInfo = JsonUtils.fromJson(
            intent.getStringExtra("EXTRA_PROVIDER_COMPANY_INFO"), 
            ServiceProviderInfo::class.java
        )
        // Without a parsed provider there is nothing to show, so the layout stays as inflated and
        // nothing else is wired.
        if (ObjectUtils.isNull(providerInfo)) {
            return
        }
        providerId = providerInfo!!.id
        findViewById<TitleBar>(R.id.titleBar).setTitle(R.string.saas_service_provider_info)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()
        
        // setup() runs on the new adapter before it is attached to the RecyclerView below.
        siteAdapter = SiteDetailListAdapterNew(this, displayItems).apply {
            setup()
        }
        
        // The pull-to-refresh wrapper holds the real RecyclerView, which gets a vertical linear
        // layout and the adapter.
        val recyclerView = findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            .getRefreshableView() as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = siteAdapter
        
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            ?.setLoadingLayoutCreator(ProviderLoadingLayoutCreator())
        // Mode BOTH allows both pull-down refresh and footer loading; onSiteListLoaded later turns
        // the footer on or off.
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            .setMode(IPullToRefresh.Mode.BOTH)
        // ProviderRefreshListener receives this activity and serves both pull directions.
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            ?.setOnRefreshListener(ProviderRefreshListener(this))
        
        // The company header is inflated without a parent and added as the adapter's header row,
        // so it scrolls with the sites.
        val headerView = LayoutInflater.from(this).inflate(
            R.layout.layout_provider_company_detail, 
            null
        )
        // The copy icon puts the address text currently shown on the clipboard.
        headerView.findViewById<ImageView>(R.id.addr_copy_iv).setOnClickListener {
            copyContactAddress(headerView, it)
        }
        siteAdapter?.addHeaderView(headerView)
        
        if (ObjectUtils.isNotNull(providerInfo)) {
            headerView.findViewById<LinearLayout>(R.id.provider_company_layout)
                .visibility = View.VISIBLE
            val info = providerInfo!!
            // Every optional field follows the same rule: a blank value (empty or whitespace only)
            // hides its view; otherwise the view is shown and filled.
            if (info.logoUrl.isBlank()) {
                headerView.findViewById<ImageView>(R.id.provider_company_logo)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<ImageView>(R.id.provider_company_logo)
                    .visibility = View.VISIBLE
                // The logo URL is trimmed before Glide loads it as a bitmap into the header image.
                Glide.with(this).asBitmap()
                    .load(
                        info.logoUrl.trim().toString()
                    )
                    .into(headerView.findViewById<ImageView>(R.id.provider_company_logo))
            }
            headerView.findViewById<TextView>(R.id.provider_company_name).text = info.name
            if (info.description.isBlank()) {
                headerView.findViewById<TextView>(R.id.company_description_tv)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<TextView>(R.id.company_description_tv)
                    .visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.company_description_tv).text = info.description
                // Posted so the TextView has been laid out; before layout its Layout is null and
                // ellipsis cannot be checked.
                headerView.findViewById<TextView>(R.id.company_description_tv).post {
                    updateDescriptionMoreButton(headerView)
                }
            }
            if (info.phone.isBlank()) {
                headerView.findViewById<LinearLayout>(R.id.contact_phone_layout)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<LinearLayout>(R.id.contact_phone_layout)
                    .visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.contact_phone_content).text = info.phone
            }
            if (info.website.isBlank()) {
                headerView.findViewById<LinearLayout>(R.id.contact_website_layout)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<LinearLayout>(R.id.contact_website_layout)
                    .visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.contact_website_content).text = info.website
            }
            if (info.email.isBlank()) {
                headerView.findViewById<LinearLayout>(R.id.contact_email_layout)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<LinearLayout>(R.id.contact_email_layout)
                    .visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.contact_email_content).text = info.email
            }
            if (info.address.isBlank()) {
                headerView.findViewById<ConstraintLayout>(R.id.contact_addr_layout)
                    .visibility = View.GONE
            } else {
                headerView.findViewById<ConstraintLayout>(R.id.contact_addr_layout)
                    .visibility = View.VISIBLE
                headerView.findViewById<TextView>(R.id.contact_addr_content).text = info.address
            }
        } else {
            headerView.findViewById<LinearLayout>(R.id.provider_company_layout)
                .visibility = View.GONE
        }
        
        // Animation, focus and outside touch let the policy popup close on back or on a tap
        // outside it.
        popupWindow_.setAnimationStyle(R.style.PopupAnimation)
        popupWindow_.setFocusable(true)
        popupWindow_.setOutsideTouchable(true)
        popupWindow_.setOnDismissListener {
            onProviderPopupDismissed()
        }
        
        // Adapter row clicks and policy popup actions are routed back into this activity through
        // these callback objects.
        siteAdapter!!.listener = ServiceProviderDetailCallbacks(this)
        popupWindow_.bindCallbacks(ServiceProviderPolicyCallback(this))
        // PopupWindow holds one dismiss listener, so this one replaces the listener set above;
        // both restore full window opacity.
        popupWindow_.setOnDismissListener {
            onDetailPopupDismissed()
        }
        
        // Refreshing starts last, after the adapter, header, listeners and popup are all in place.
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            .setRefreshing(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any RefreshListEvent on the default bus puts the list into refreshing state one second
     * later; ThreadMode.MAIN makes Handler() bind to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshListEvent) {
        Handler().postDelayed({
            showRefreshingDelayed()
        }, 1000L)
    }

    /**
     * With true, the refreshing state is entered after one second; with false, it is set at once.
     */
    override fun onRefreshState(refreshing: Boolean) {
        if (refreshing) {
            Handler().postDelayed({
                showRefreshing()
            }, 1000L)
        } else {
            findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
                ?.setRefreshing(true)
        }
    }

    /**
     * An empty code gives the generic failure toast; the four codes listed below get their own
     * messages, and any other code falls back to the generic one.
     */
    override fun onErrorCode(errorCode: String) {
        if (errorCode.isEmpty()) {
            showToast(getString(R.string.hc_public_operational_fail))
            return
        }
        when (errorCode) {
            "LAP101004" -> showToast(getString(R.string.saas_b2c_device_deleted))
            "LAP101002" -> showToast(getString(R.string.message_expired_tips))
            "LAP006088" -> showToast(getString(R.string.saas_b2c_device_share_explain))
            "LAP006009" -> showToast(getString(R.string.device_not_exit))
            else -> showToast(getString(R.string.hc_public_operational_fail))
        }
    }

    /**
     * The parameter currentPage is the page just loaded, while this.currentPage is the activity
     * field.
     */
    override fun onSiteListLoaded(
        siteList: List<SiteDetail>, 
        totalCount: Int, 
        currentPage: Int, 
        groupMap: HashMap<String, String>
    ) {
        // Example: totalCount 3 and field currentPage 1 leave the footer enabled; once currentPage
        // reaches 3, it is disabled.
        totalPages = totalCount
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            ?.setFooterRefreshEnabled(totalPages > this.currentPage)
        // Page 1 means a fresh load, so earlier sites, names and per-group paging are dropped;
        // later pages append.
        if (currentPage == 1) {
            siteDetails.clear()
            groupNames.clear()
            groupPageCounts.clear()
        }
        siteDetails.addAll(siteList)
        groupNames.putAll(groupMap)
        // Rows are rebuilt from every loaded site, not only the new page, so the list keeps site
        // order after each load.
        displayItems.clear()
        displayItems.addAll(buildDisplayItems())
        siteAdapter?.notifyDataSetChanged()
        // The adapter's own SiteDetail list is replaced with everything loaded so far.
        siteAdapter?.let {
            it.siteDetails.clear()
            it.siteDetails.addAll(siteDetails)
        }
    }

    /**
     * Flattens siteDetails into rows: one Top header row per site, then one row per shown device,
     * with the last as Bottom and the rest as Center. A site with no devices yields only its
     * header row. Missing Boolean flags become false, and a null groupId makes the !! throw.
     */
    fun buildDisplayItems(): ArrayList<SiteItem> {
        val result = ArrayList<SiteItem>()
        siteDetails.forEach { siteDetail ->
            val groupId = siteDetail.groupId!!
            // Name lookup order: the groupNames entry, then siteName, then an empty string.
            val siteName = groupNames[groupId] ?: siteDetail.siteName ?: ""
            val isTenant = siteDetail.tenant ?: false
            val isShare = siteDetail.share ?: false
            val isArcRelation = siteDetail.arcRelation ?: false
            val isInstallerSelf = siteDetail.installerSelf ?: false
            val isSuperInstaller = siteDetail.superInstaller ?: false
            val isHandoverShare = siteDetail.handoverShare ?: false
            val deviceCount = siteDetail.deviceCount
            val shareModel = siteDetail.shareModel
            // shareModel 1 gives 3; shareModel 2 gives 2 for an admin and 1 for a non-admin;
            // anything else, including shareModel 2 with a null isAdmin, gives 0.
            val shareType = when {
                shareModel == 1 -> 3
                shareModel == 2 && siteDetail.isAdmin == true -> 2
                shareModel == 2 && siteDetail.isAdmin == false -> 1
                else -> 0
            }
            
            // Example: handoverShare false with shareModel 2 and isAdmin false gives shareType 1,
            // so the guide flag is true.
            val showIncrementInstallGuide = isHandoverShare || shareType >= 1
            val hasIncrementSupport = false
            // Header row: the device fields are empty strings, 0, false, true and null, the site's
            // hcPolicys ride along, and ViewType is Top.
            result.add(
                SiteItem(
                    groupId, 
                    siteName, 
                    isTenant, 
                    isShare, 
                    isArcRelation, 
                    isInstallerSelf, 
                    isSuperInstaller, 
                    showIncrementInstallGuide, 
                    hasIncrementSupport, 
                    shareType, 
                    "", 
                    "", 
                    0,
                    false,
                    false,
                    false,
                    false,
                    true,
                    null, 
                    "",
                    siteDetail.hcPolicys,
                    deviceCount,
                    SiteDetailListAdapterNew.ViewType.Top
                )
            )
            
            val deviceInfoList = siteDetail.deviceInfoList
            if (!deviceInfoList.isNullOrEmpty()) {
                // A group seen for the first time starts at one page.
                if (ObjectUtils.isNull(groupPageCounts[groupId])) {
                    groupPageCounts[groupId] = 1
                }
                // Each group shows its devices five per page
                val pageDevices = ArrayList<DeviceDetail>()
                // With n devices and page count p, the first p*5 are shown if n reaches p*5;
                // otherwise all n are shown. Example: n = 12 gives 5 rows at p = 1, 10 rows at p =
                // 2 and all 12 at p = 3.
                if (siteDetail.deviceInfoList!!.size > (groupPageCounts[groupId]!! - 1) * 5) {
                    if (siteDetail.deviceInfoList!!.size >= groupPageCounts[groupId]!! * 5) {
                        pageDevices.addAll(
                            siteDetail.deviceInfoList!!.subList(
                                0, 
                                groupPageCounts[groupId]!! * 5
                            )
                        )
                    } else {
                        pageDevices.addAll(siteDetail.deviceInfoList!!)
                    }
                } else {
                    pageDevices.addAll(siteDetail.deviceInfoList!!)
                }
                
                // The gateway service is looked up through ARouter for each device, and a null
                // service counts as unsupported.
                pageDevices.forEachIndexed { index, device ->
                    val gatewayApi = ARouter.getInstance()
                        .navigation(IGatewayBoxCommonApi::class.java)
                    val isGatewaySupported = gatewayApi != null && 
                        gatewayApi.isDeviceSupported(device.serial ?: "")
                    // Gateway-supported devices take their info from the gateway API; the others
                    // take it from the local DeviceManager record, which may be null.
                    val deviceInfo = if (isGatewaySupported) {
                        ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                            .getDeviceInfoEx(device.serial ?: "")
                    } else {
                        (DeviceManager.getDevice(device.serial).local() as DeviceInfoExt?)
                            ?.getDeviceInfoEx()
                    }
                    val deviceCategory = device.deviceCategory ?: 0
                    val deviceSerial = device.serial
                    // A device counts as activated only with a non-empty serial and either gateway
                    // support or a hosted local record.
                    val isActivated = !deviceSerial.isNullOrEmpty() && 
                        (isGatewaySupported || deviceInfo?.isHosted == true)
                    val hasCloudStorage = device.cloudStorageEnable ?: false
                    val healthCheckEnable = device.healthCheckEnable ?: false
                    // True on the last shown device while more devices remain hidden; with 12
                    // devices at page 1, index 4 is flagged.
                    val isLastPageItem = index == pageDevices.size - 1 && 
                        siteDetail.deviceInfoList!!.size > pageDevices.size
                    // Requires exactly supportOTAP 3 and deviceCategory 11.
                    val showIncrementInstall = device.supportOTAP == 3 && 
                        device.deviceCategory == 11
                    val serial = device.serial ?: ""
                    // When no device info is found, the display name falls back to the serial,
                    // then to an empty string.
                    val deviceName = deviceInfo?.deviceName ?: 
                        (device.serial ?: "")
                    val thirdPartyPolicys = device.policys
                    val companyName = device.thirdPartyCompanyName
                    // The last shown device closes the site's group as Bottom, so a site with one
                    // shown device has only a Bottom row under its Top row.
                    val viewType = if (index == pageDevices.size - 1) {
                        SiteDetailListAdapterNew.ViewType.Bottom
                    } else {
                        SiteDetailListAdapterNew.ViewType.Center
                    }
                    
                    result.add(
                        SiteItem(
                            groupId, 
                            siteName, 
                            isTenant, 
                            isShare, 
                            isArcRelation, 
                            isInstallerSelf, 
                            isSuperInstaller, 
                            isHandoverShare, 
                            showIncrementInstall, 
                            shareType, 
                            serial, 
                            deviceName, 
                            deviceCategory, 
                            isActivated, 
                            hasCloudStorage, 
                            healthCheckEnable, 
                            isLastPageItem, 
                            true, 
                            thirdPartyPolicys, 
                            companyName,
                            null, 
                            deviceCount,
                            viewType
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * After a successful delete, the presenter re-checks increment support for that group; a
     * failure shows the delete error.
     */
    override fun onDeleteResult(success: Boolean, groupId: String) {
        if (success) {
            presenter.checkIncrementSupport(groupId)
        } else {
            showToast(R.string.errDeleteAX2Operator)
        }
    }

    override fun onCallbackEmpty() {
    }

    /**
     * Ends the pull-to-refresh animation at either end of the list.
     */
    override fun onRefreshComplete() {
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)?.onRefreshComplete()
    }

    private fun copyContactAddress(headerView: View, v: View) {
        // "clipboard" is the system clipboard service name; the clip has no label and carries
        // whatever the address TextView shows.
        val clipboardManager = getSystemService("clipboard") as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                null, 
                headerView.findViewById<TextView>(R.id.contact_addr_content).text
            )
        )
        showToast(R.string.copy_success)
    }

    private fun showRefreshingDelayed() {
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            ?.setRefreshing(true)
    }

    private fun showRefreshing() {
        findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview)
            ?.setRefreshing(true)
    }

    /**
     * Shows the "more" arrow only when the last laid-out line of the description is ellipsized,
     * and binds the arrow to toggling the text; otherwise the arrow is hidden.
     */
    private fun updateDescriptionMoreButton(headerView: View) {
        val textView = headerView.findViewById<TextView>(R.id.company_description_tv)
        if (textView?.layout != null) {
            val layout: Layout = textView.layout
            if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                headerView.findViewById<ImageView>(R.id.company_description_more_imageview)
                    .visibility = View.VISIBLE
                headerView.findViewById<ImageView>(R.id.company_description_more_imageview)
                    .setOnClickListener {
                        toggleDescriptionExpanded(headerView, it)
                    }
                return
            }
        }
        headerView.findViewById<ImageView>(R.id.company_description_more_imageview)
            .visibility = View.GONE
    }

    private fun toggleDescriptionExpanded(headerView: View, v: View) {
        // maxLines 2 is read as collapsed: expanding lifts the limit and turns the arrow 180
        // degrees, while any other value collapses back to 2 lines and resets the arrow.
        if (headerView.findViewById<TextView>(R.id.company_description_tv).maxLines == 2) {
            headerView.findViewById<TextView>(R.id.company_description_tv)
                .setMaxLines(Integer.MAX_VALUE)
            headerView.findViewById<ImageView>(R.id.company_description_more_imageview)
                .setRotation(180.0f)
        } else {
            headerView.findViewById<TextView>(R.id.company_description_tv)
                .setMaxLines(2)
            headerView.findViewById<ImageView>(R.id.company_description_more_imageview)
                .setRotation(0.0f)
        }
    }

    private fun onProviderPopupDismissed() {
        setWindowAlpha(1.0f)
    }

    private fun onDetailPopupDismissed() {
        setWindowAlpha(1.0f)
    }

    /**
     * Changes the alpha of the whole activity window; popups set 0.8 while open, and their dismiss
     * listeners restore 1.0.
     */
    private fun setWindowAlpha(alpha: Float) {
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.attributes = layoutParams
    }

    /**
     * Builds and shows a full-width bottom popup of site actions for currentItem; siteItemList is
     * the row list searched for the same group's policies and devices. Every action dismisses the
     * popup.
     */
    private fun showMoreGuidePopup(currentItem: SiteItem, siteItemList: ArrayList<SiteItem>) {
        val guideView = LayoutInflater.from(this)
            .inflate(R.layout.site_more_guide_layout, null)
        val siteGuide = guideView.findViewById<View>(R.id.empty_layout)
        // Handover-share sites hide the other-operator block, the rename entry and its divider
        // line.
        guideView.findViewById<View>(R.id.other_operator_layout)
            .visibility = if (currentItem.isHandoverShare) View.GONE else View.VISIBLE
        guideView.findViewById<View>(R.id.change_site_name_tv)
            .visibility = if (currentItem.isHandoverShare) View.GONE else View.VISIBLE
        guideView.findViewById<View>(R.id.site_name_line)
            .visibility = if (currentItem.isHandoverShare) View.GONE else View.VISIBLE
        
        // The value is the screen width in pixels, used as the popup width.
        val windowManager = resources.displayMetrics.widthPixels
        popupWindow = PopupWindow(guideView, windowManager, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.setAnimationStyle(R.style.PopupAnimation)
        popupWindow?.setFocusable(true)
        popupWindow?.setOutsideTouchable(true)
        popupWindow?.setOnDismissListener {
            setWindowAlpha(1.0f)
        }
        
        guideView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            popupWindow?.dismiss()
        }
        // The rename, policy and trust flows hand over to SaasReactService, the first two with the
        // site's groupId.
        guideView.findViewById<TextView>(R.id.change_site_name_tv).setOnClickListener {
            popupWindow?.dismiss()
            ARouter.getInstance().navigation(SaasReactService::class.java)
                .toModifySiteName(this, currentItem.groupId)
        }
        // The last argument is true only when the site is both an ARC relation and the installer's
        // own.
        guideView.findViewById<TextView>(R.id.modify_hosting_permissions_tv)
            .setOnClickListener {
                popupWindow?.dismiss()
                ARouter.getInstance().navigation(SaasReactService::class.java)
                    .toModifyDevicePolicy(
                        this,
                        currentItem.groupId,
                        false,
                        currentItem.isArcRelation && currentItem.isInstallerSelf
                    )
            }
        guideView.findViewById<TextView>(R.id.trust_more_device_tv)
            .setOnClickListener {
                popupWindow?.dismiss()
                ARouter.getInstance().navigation(SaasReactService::class.java)
                    .toSaaSSelectNewTrustDeviceList(this)
            }
        guideView.findViewById<TextView>(R.id.device_transfer_tv)
            .setOnClickListener {
                popupWindow?.dismiss()
                var isAttendanceForbidden = false
                // Any row of the same group holding a policy of type 4 or 5 with status 1 blocks
                // the transfer before any request is made.
                for (item in siteItemList) {
                    if (item.groupId == currentItem.groupId) {
                        item.policys?.forEach { policy ->
                            if ((policy.type == 4 || policy.type == 5) && 
                                policy.status == 1) {
                                isAttendanceForbidden = true
                            }
                        }
                    }
                }
                if (isAttendanceForbidden) {
                    showToast(R.string.transfer_forbidden_caused_by_attandence)
                    return@setOnClickListener
                }
                // Result of the support check: true blocks the transfer with the same message, and
                // false opens the transfer flow.
                val onChecked: (Boolean) -> Unit = { forbidden ->
                    if (forbidden) {
                        showToast(R.string.transfer_forbidden_caused_by_attandence)
                    } else {
                        ARouter.getInstance().navigation(SaasReactService::class.java)
                            .toTransferDevice(this, currentItem.groupId)
                    }
                }
                // The waiting dialog is shown through the presenter's view; then the check runs on
                // FetchSupportTask's executor, with SupportCheckCallback wrapping the presenter
                // and onChecked.
                presenter.view.showWaitingDialog()
                val supportTask = FetchSupportTask(currentItem.groupId)
                val supportCallback = SupportCheckCallback(presenter, onChecked)
                supportTask.mExecutor.execute(
                    FetchSupportTask.FetchSupportRunnable(supportTask, supportCallback)
                )
            }
        guideView.findViewById<TextView>(R.id.cancel_shared_trust_tv)
            .setOnClickListener {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.saas_cancel_trust_permission_title))
                    .setMessage(
                        getString(R.string.saas_cancelTrust_confirm_for_no_valued_service)
                    )
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, which ->
                        // 取消按钮点击事件
                    }
                    .setPositiveButton(R.string.hc_btn_ensure) { dialog, which ->
                        if (currentItem.isTenant) {
                            // Tenant sites cannot cancel trust, so only the toast is shown.
                            showToast(R.string.tenant_device_cannot_delete)
                        } else {
                            val siteDeviceList = ArrayList<DeviceInfoExt>()
                            // Collects this group's category 3 devices that have a local
                            // DeviceInfoExt of an AXIOM2 model; rows without a local record are
                            // skipped.
                            siteItemList.forEach { siteItem ->
                                if (siteItem.groupId == currentItem.groupId && siteItem.deviceCategory == 3) {
                                    val deviceInfoExt = DeviceManager
                                        .getDevice(siteItem.serial)
                                        .local() as DeviceInfoExt?
                                    if (deviceInfoExt != null) {
                                        if (DeviceModelGroup.AXIOM2.isBelong(
                                                deviceInfoExt.getDeviceModel()
                                            )) {
                                            siteDeviceList.add(deviceInfoExt)
                                        }
                                    }
                                }
                            }
                            val onlineDeviceList = ArrayList<DeviceInfoExt>()
                            val offlineDeviceList = ArrayList<DeviceInfoExt>()
                            siteDeviceList.forEach { deviceInfoExt ->
                                if (deviceInfoExt.isOnline()) {
                                    onlineDeviceList.add(deviceInfoExt)
                                } else {
                                    offlineDeviceList.add(deviceInfoExt)
                                }
                            }
                            // When such devices exist, one offline device stops the flow and the
                            // toast names the first offline one (its name, or its serial when the
                            // name is null); when all are online, the presenter checks roles
                            // starting from index 0. With no such devices, the flow goes straight
                            // to the increment support check.
                            if (siteDeviceList.isNotEmpty()) {
                                if (offlineDeviceList.isNotEmpty()) {
                                    showToast(
                                        (offlineDeviceList[0].getDeviceInfo().getName() ?: 
                                        offlineDeviceList[0].getDeviceSerial()) + 
                                            " " + getString(R.string.the_device_not_online)
                                    )
                                } else if (siteDeviceList.size == onlineDeviceList.size) {
                                    presenter.currentDeviceIndex = 0
                                    presenter.checkDeviceRoles(onlineDeviceList, currentItem.groupId)
                                }
                            } else {
                                presenter.checkIncrementSupport(currentItem.groupId)
                            }
                        }
                    }
                    .create()
                    .show()
                // The guide popup closes right after the dialog is shown; the dialog's handlers
                // still use currentItem and siteItemList.
                popupWindow?.dismiss()
            }
        // Tapping the empty area of the guide layout closes the popup.
        siteGuide.setOnClickListener {
            popupWindow?.dismiss()
        }
        // The window is dimmed before showing, and the dismiss listener set above brings it back
        // to 1.0.
        setWindowAlpha(0.8f)
        // Anchored to parent_layout at the bottom with no offset.
        popupWindow?.showAtLocation(
            findViewById<LinearLayout>(R.id.parent_layout), 
            Gravity.BOTTOM, 
            0, 
            0
        )
    }

    /**
     * Static entry points that let code outside this class reach a given activity's private popup,
     * presenter, window alpha and guide popup.
     */
    companion object {
        /** The policy popup of [activity]. */
        @JvmStatic
        fun popupWindowOf(activity: ServiceProviderDetailActivity): EditPolicyPopup = activity.popupWindow_

        /**
         * Returns the activity's presenter, creating it on first access.
         */
        @JvmStatic
        fun presenterOf(activity: ServiceProviderDetailActivity): ServiceProviderDetailPresenter = activity.presenter

        /** Dims (or restores) the window of [activity] behind a popup. */
        @JvmStatic
        fun setPopupAlpha(activity: ServiceProviderDetailActivity, alpha: Float) = activity.setWindowAlpha(alpha)

        /** Opens the site's "more" options below [currentItem]'s header. */
        @JvmStatic
        fun showMoreGuidePopup(activity: ServiceProviderDetailActivity, currentItem: SiteItem, siteItemList: ArrayList<SiteItem>) =
            activity.showMoreGuidePopup(currentItem, siteItemList)
    }
}
