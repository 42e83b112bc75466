/*
 * Drives a three-page ViewPager2 and lets the main contract view push data into its pages:
 * position 0 shows subsystems, 1 shows devices, and 2 or any higher position shows status.
 * createFragment keeps each fragment in a SparseArray keyed by position, and every update method
 * reads that array by fixed index with a safe cast. If a page has not been created yet, the cast
 * gives null and the update does nothing. List pages build their adapter on the first data and
 * only refresh it afterwards, while the status page redraws every row from stored state, hiding a
 * row whenever its value is absent. Session-wide remote permissions decide whether headers and the
 * add icon are shown.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.hikvision.hikconnect.axiom2.constant.BatteryLevelEnum
import com.hikvision.hikconnect.axiom2.constant.FrequencyBandEnum
import com.hikvision.hikconnect.axiom2.constant.MobileLevel
import com.hikvision.hikconnect.axiom2.constant.PowerStatusEnum
import com.hikvision.hikconnect.axiom2.constant.WifiSignalLevel
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BatteryResp
import com.hikvision.hikconnect.axiom2.http.bean.CommuniStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.BatteryStatusEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.EzvizNetworkTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.InternetStatus
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract
import com.hikvision.hikconnect.axiom2.main.BaseMainFragment
import com.hikvision.hikconnect.axiom2.main.DeviceFragment
import com.hikvision.hikconnect.axiom2.main.StatusFragment
import com.hikvision.hikconnect.axiom2.main.SubsysFragment
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo

import java.util.Locale

/**
 * The contract view passed in here is handed to every fragment this adapter creates.
 */
class MainPagerAdapter(fragmentActivity: FragmentActivity, view: Axiom2MainContract.View) : FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {
    /**
     * Assigned to each new fragment before it is returned, so a page can reach the main contract
     * once the pager shows it.
     */
    @JvmField val mainView = view
    /**
     * Position-keyed cache that all update methods read by index 0, 1 or 2. The capacity 3 matches
     * getItemCount.
     */
    @JvmField val fragments = SparseArray<BaseMainFragment>(3)

    /**
     * The page count is fixed. Positions 0 and 1 have their own fragment types, and everything
     * else becomes StatusFragment.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Returning the cached instance means the fragment shown by the pager is the same object
        // the update methods reach through fragments.
        val cache = fragments[position]
        if (cache != null) {
            return cache
        }
        // Any position other than 0 or 1 falls into the else branch, which is how position 2 gets
        // the status page.
        val fragment = when (position) {
            0 -> {
                SubsysFragment()
            }
            1 -> {
                DeviceFragment()
            }
            else -> {
                StatusFragment()
            }
        }
        // Set before the fragment goes back to the pager, so the fragment already holds the
        // contract view when it is attached.
        fragment.mainView = mainView
        fragments.put(position, fragment)
        return fragment
    }

    /**
     * 获取选中的子系统
     */
    fun getSelectedSubsysIds(): ArrayList<Int> {
        // Returns an empty list if page 0 is missing or its adapter has no data. For example,
        // items with ids 3, 4 and 5 where 3 and 5 are selected give [3, 5].
        val fragment = fragments[0] as? SubsysFragment
        return fragment?.subsysAdapter?.data?.filter { it.selected }?.mapTo(ArrayList()) { it.id } ?: ArrayList()
    }

    /**
     * The first call builds the adapter around list. Later calls never pass list to the adapter
     * and only notify it, so new content shows only through the list object given on the first
     * call.
     */
    fun updateDeviceList(list: List<DeviceInfo>) {
        (fragments[1] as? DeviceFragment)?.apply {
            if (deviceAdapter == null) {
                deviceAdapter = DeviceAdapter(list, this).also {
                    recyclerView?.adapter = it
                }
                // The header is attached as soon as the adapter exists and headerAttached is
                // raised. The permission check below then decides whether to keep the header or
                // take it off again.
                deviceAdapter?.addHeaderView(headerView)
                headerAttached = true
                // Item clicks go to DeviceFragment's shared handler, with this fragment as the
                // first argument.
                deviceAdapter?.onItemClickListener = { adapter, itemView, position ->
                    DeviceFragment.onDeviceItemClick(this, adapter, itemView, position)
                }
            } else {
                deviceAdapter?.notifyDataSetChanged()
            }
            // A null permission object is treated as full rights (true). When the object exists, a
            // null parameterConfig counts as false.
            val permission = AppSession.getInstance().remotePermission()
            val remoteParameterConfig = if (permission == null) true else permission.parameterConfig ?: false
            // The header stays when the device is not managed and viewMode is 1, or when
            // configuration is allowed. Example: a managed device with parameterConfig false goes
            // to the removal branch.
            if ((!AppSession.getInstance().isDeviceManaged && viewMode == 1) || remoteParameterConfig) {
                // The headerAttached flag keeps the same header view from being added twice.
                if (!headerAttached) {
                    deviceAdapter?.addHeaderView(headerView)
                    headerAttached = true
                }
            } else if (headerAttached) {
                // In this class headerAttached becomes true only together with a non-null adapter,
                // which is what the !! relies on.
                val adapter = deviceAdapter!!
                if (adapter.getHeaderLayoutCount() != 0) {
                    // Only the header view itself is removed. The header row disappears from the
                    // list only when its container becomes empty, and -1 means the adapter reports
                    // no header position to notify.
                    adapter.headerLayout.removeView(headerView)
                    if (adapter.headerLayout.childCount == 0) {
                        val headerPosition = adapter.getHeaderViewPosition()
                        if (headerPosition != -1) {
                            adapter.notifyItemRemoved(headerPosition)
                        }
                    }
                }
                headerAttached = false
            }
        }
    }

    /**
     * 标志为真时，传入值为空也会更新对应状态
     */
    fun updateStatus(hostStatus: AlarmHostStatusResp.HostStatus?,
                     battery: BatteryResp?,
                     communi: CommuniStatusResp?,
                     ifNull1: Boolean,
                     ifNull2: Boolean,
                     ifNull3: Boolean
    ) {
        (fragments[2] as? StatusFragment)?.apply {
            // 安防主机状态
            if (ifNull1) {
                // The first non-null value is stored as-is, and later values go through the stored
                // object's update together with the flag.
                if (this.hostStatus == null) {
                    this.hostStatus = hostStatus
                } else {
                    this.hostStatus!!.update(hostStatus, ifNull1)
                }
            } else {
                if (hostStatus != null) {
                    if (this.hostStatus == null) {
                        this.hostStatus = hostStatus
                    } else {
                        this.hostStatus!!.update(hostStatus, ifNull1)
                    }
                }
            }

            // 电池信息
            if (ifNull2) {
                if (this@apply.batteryResp == null) {
                    this@apply.batteryResp = battery
                } else {
                    this@apply.batteryResp!!.update(battery, ifNull2)
                }
            } else {
                if (battery != null) {
                    if (this@apply.batteryResp == null) {
                        this@apply.batteryResp = battery
                    } else {
                        this@apply.batteryResp!!.update(battery, ifNull2)
                    }
                }
            }

            // 通讯方式
            if (ifNull3) {
                if (this@apply.communiStatus == null) {
                    this@apply.communiStatus = communi
                } else {
                    this@apply.communiStatus!!.update(communi, ifNull3)
                }
            } else {
                if (communi != null) {
                    if (this@apply.communiStatus == null) {
                        this@apply.communiStatus = communi
                    } else {
                        this@apply.communiStatus!!.update(communi, ifNull3)
                    }
                }
            }

            // 一、交流电状态
            val isAcConnect = this.hostStatus?.aCConnect
            // A null AC flag hides the row. True shows the normal text and false shows the break
            // text, with the selected state marking the break.
            if (isAcConnect == null) {
                acConnectLayout?.visibility = View.GONE
            } else if (isAcConnect) {
                acConnectLayout?.visibility = View.VISIBLE
                internetStatusText?.setText(R.string.internet_normal)
                internetStatusText?.isSelected = false
            } else {
                acConnectLayout?.visibility = View.VISIBLE
                internetStatusText?.setText(R.string.internet_break)
                internetStatusText?.isSelected = true
            }

            // 二、网络类型
            val networkType = EzvizNetworkTypeEnum.getNetworkType(this.hostStatus?.ezvizNetwork)
            AxproLogUtil.log("--status--", "networkType:${networkType}")
            when (networkType) {
                EzvizNetworkTypeEnum.TYPE_2G -> {
                    networkIcon1?.visibility = View.VISIBLE
                    networkIcon2?.visibility = View.GONE
                    networkIcon3?.visibility = View.GONE
                }
                EzvizNetworkTypeEnum.TYPE_4G -> {
                    networkIcon2?.visibility = View.VISIBLE
                    networkIcon1?.visibility = View.GONE
                    networkIcon3?.visibility = View.GONE
                }
                EzvizNetworkTypeEnum.TYPE_5G -> {
                    networkIcon3?.visibility = View.VISIBLE
                    networkIcon2?.visibility = View.GONE
                    networkIcon1?.visibility = View.GONE
                }
                else -> {
                    networkIcon3?.visibility = View.GONE
                    networkIcon1?.visibility = View.GONE
                    networkIcon2?.visibility = View.GONE
                }
            }

            // 三、有线网络状态
            val wiredStatus = InternetStatus.getInternetStatus(communiStatus?.wired)
            if (wiredStatus != null) {
                wiredLayout?.visibility = View.VISIBLE
                wiredText?.setText(wiredStatus.resId)
                wiredText?.isSelected = wiredStatus != InternetStatus.NORMAL
            } else {
                wiredLayout?.visibility = View.GONE
            }

            // 四、WiFi信号强度
            val wifiStatus = InternetStatus.getInternetStatus(communiStatus?.wifi)
            // The label is set only for a known status. NORMAL shows the signal layout, and any
            // other known status shows the detail layout instead.
            if (wifiStatus != null) {
                wifiText?.setText(wifiStatus.resId)
            }
            when (wifiStatus) {
                InternetStatus.NORMAL -> {
                    wifiText?.isSelected = false
                    wifiSignalText?.isSelected = false
                    wifiLayout?.visibility = View.VISIBLE
                    wifiDetailLayout?.visibility = View.GONE
                    // Signals of 4 or more map to LEVEL_4, while 3, 2 and 1 map to their own
                    // levels. Null, zero or negative values give NONE, so 7 shows LEVEL_4 and 0
                    // shows NONE.
                    val wifiStatusEnum = when (communiStatus?.wifiSignal) {
                        null -> WifiSignalLevel.NONE
                        in 4..Int.MAX_VALUE -> WifiSignalLevel.LEVEL_4
                        3 -> WifiSignalLevel.LEVEL_3
                        2 -> WifiSignalLevel.LEVEL_2
                        1 -> WifiSignalLevel.LEVEL_1
                        else -> {
                            WifiSignalLevel.NONE
                        }
                    }
                    wifiSignalText?.setCompoundDrawablesWithIntrinsicBounds(wifiStatusEnum.resId, 0, 0, 0)
                    // The comparison with false is true when communiStatus is null, the name is
                    // null, or the name is empty, so the name row shows only for a non-empty name.
                    if (communiStatus?.wifiName?.isNullOrEmpty() != false) {
                        wifiNameLayout?.visibility = View.GONE
                    } else {
                        wifiNameLayout?.visibility = View.VISIBLE
                        wifiNameText?.setText(communiStatus?.wifiName)
                    }
                }
                // An unknown Wi-Fi status hides all three Wi-Fi rows.
                null -> {
                    wifiNameLayout?.visibility = View.GONE
                    wifiLayout?.visibility = View.GONE
                    wifiDetailLayout?.visibility = View.GONE
                }
                else -> {
                    // For an abnormal Wi-Fi status the detail layout replaces the normal one, and
                    // the signal icon is forced to NONE.
                    wifiText?.isSelected = true
                    wifiSignalText?.isSelected = true
                    wifiLayout?.visibility = View.GONE
                    wifiDetailLayout?.visibility = View.VISIBLE
                    wifiSignalText?.setCompoundDrawablesWithIntrinsicBounds(WifiSignalLevel.NONE.resId, 0, 0, 0)
                    wifiNameLayout?.visibility = View.GONE
                }
            }

            // 五、手机网络状态
            val mobileStatus = InternetStatus.getInternetStatus(communiStatus?.mobile)
            if (mobileStatus != null) {
                mobileText?.setText(mobileStatus.resId)
            }
            when (mobileStatus) {
                InternetStatus.NORMAL -> {
                    mobileText?.isSelected = false
                    mobileSignalText?.isSelected = false
                    mobileLayout?.visibility = View.VISIBLE
                    mobileDetailLayout?.visibility = View.GONE
                    // Branches are tested in order, so 5 and 4 match before the range. Every other
                    // value from 3 up maps to LEVEL_3, meaning 9 shows LEVEL_3, and zero or
                    // negative values give LEVEL_0.
                    val mobileLevel = when (communiStatus?.mobileSignal) {
                        null -> MobileLevel.LEVEL_0
                        5 -> MobileLevel.LEVEL_5
                        4 -> MobileLevel.LEVEL_4
                        in 3..Int.MAX_VALUE -> MobileLevel.LEVEL_3
                        2 -> MobileLevel.LEVEL_2
                        1 -> MobileLevel.LEVEL_1
                        else -> MobileLevel.LEVEL_0
                    }
                    mobileSignalText?.setCompoundDrawablesWithIntrinsicBounds(mobileLevel.resId, 0, 0, 0)
                    // The operator row shows for any non-null name, including an empty one.
                    if (communiStatus?.sIMOperatorName != null) {
                        simOperatorLayout?.visibility = View.VISIBLE
                        simOperatorText?.setText(communiStatus?.sIMOperatorName)
                    } else {
                        simOperatorLayout?.visibility = View.GONE
                    }
                    if (communiStatus?.connectedSIM == null) {
                        simLayout?.visibility = View.GONE
                    } else {
                        simLayout?.visibility = View.VISIBLE
                        simText?.setText(communiStatus?.connectedSIM)
                    }
                    if (communiStatus?.sIMNum == null) {
                        simNumLayout?.visibility = View.GONE
                    } else {
                        simNumLayout?.visibility = View.VISIBLE
                        // An empty SIM number shows a fixed placeholder string instead of blank
                        // text.
                        if (communiStatus?.sIMNum?.isEmpty()!!) {
                            simNumText?.setText(R.string.tmt_unknown_wear_mask)
                        } else {
                            simNumText?.setText(communiStatus?.sIMNum)
                        }
                    }
                }
                // An unknown mobile status hides every mobile and SIM row.
                null -> {
                    mobileLayout?.visibility = View.GONE
                    mobileDetailLayout?.visibility = View.GONE
                    simOperatorLayout?.visibility = View.GONE
                    simLayout?.visibility = View.GONE
                    simNumLayout?.visibility = View.GONE
                }
                else -> {
                    mobileText?.isSelected = true
                    mobileSignalText?.isSelected = true
                    mobileLayout?.visibility = View.GONE
                    mobileDetailLayout?.visibility = View.VISIBLE
                    // For an abnormal mobile status the signal icon is forced to LEVEL_0, and the
                    // SIM rows are hidden.
                    mobileSignalText?.setCompoundDrawablesWithIntrinsicBounds(MobileLevel.LEVEL_0.resId, 0, 0, 0)
                    simOperatorLayout?.visibility = View.GONE
                    simLayout?.visibility = View.GONE
                    simNumLayout?.visibility = View.GONE
                }
            }

            // 六、数据流量用量
            if (communiStatus?.flow == null) {
                flowLayout?.visibility = View.GONE
            } else {
                flowLayout?.visibility = View.VISIBLE
                // The flow is shown with one decimal in the default locale, so 12.345 shows as
                // 12.3 (or 12,3 where a comma is the decimal mark). activity!! needs the fragment
                // to be attached.
                flowText?.text = activity!!.getString(R.string.data_flow_format, "%.1f".format(Locale.getDefault(), communiStatus?.flow ?: 0f))
            }

            // 七、机箱防拆状态
            val isTamper = this.hostStatus?.tamperEvident
            // Tamper true means open and is shown as selected. False means closed, and null hides
            // the row.
            if (isTamper == null) {
                tamperLayout?.visibility = View.GONE
            } else if (isTamper) {
                tamperLayout?.visibility = View.VISIBLE
                tamperText?.setText(R.string.pynronix_status_open)
                tamperText?.isSelected = true
            } else {
                tamperLayout?.visibility = View.VISIBLE
                tamperText?.setText(R.string.pynronix_status_close)
                tamperText?.isSelected = false
            }
            val r3AverageNoise = communiStatus?.r3AverageNoise
            val rxAverageNoise = communiStatus?.rXAverageNoise
            val averageNoise = communiStatus?.averageNoise
            // The text follows a set precedence: both r3 and rx give "r3dBM/rxdBM", then rx alone,
            // then r3 alone, then averageNoise. Example: r3 −90 and rx −85 give "-90dBM/-85dBM".
            // averageNoise is used only when neither r3 nor rx is present.
            if (r3AverageNoise != null && rxAverageNoise != null) {
                noiseLayout?.visibility = View.VISIBLE
                noiseText?.text = "${r3AverageNoise}dBM/${rxAverageNoise}dBM"
            } else if (rxAverageNoise != null) {
                noiseLayout?.visibility = View.VISIBLE
                noiseText?.text = "${rxAverageNoise}dBM"
            } else if (r3AverageNoise != null) {
                noiseLayout?.visibility = View.VISIBLE
                noiseText?.text = "${r3AverageNoise}dBM"
            } else if (averageNoise != null) {
                noiseLayout?.visibility = View.VISIBLE
                noiseText?.text = "${averageNoise}dBM"
            } else {
                noiseLayout?.visibility = View.GONE
            }

            // 八、电池状态
            when (this@apply.batteryResp?.status) {
                BatteryStatusEnum.CONNECTED -> {
                    batteryLayout?.visibility = View.VISIBLE
                    val percent = this@apply.batteryResp?.percent ?: 0
                    batteryText?.text = "$percent%"
                    if (this@apply.batteryResp?.percent != null) {
                        batteryText?.setCompoundDrawablesWithIntrinsicBounds(BatteryLevelEnum.fromPercent(this@apply.batteryResp?.percent).resId, 0, 0, 0)
                    } else {
                        batteryText?.setCompoundDrawablesWithIntrinsicBounds(BatteryLevelEnum.NONE.resId, 0, 0, 0)
                    }
                    batteryText?.isSelected = percent <= 20
                }
                null -> {
                    batteryLayout?.visibility = View.GONE
                }
                else -> {
                    batteryLayout?.visibility = View.VISIBLE
                    batteryText?.setText(R.string.axiom_batteryMiss)
                    batteryText?.isSelected = true
                    batteryText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }


            // 十一、烟雾探测供电
            val smokeDetectorPowerSupply = this.hostStatus?.smokeDetectorPowerSupply
            // The raw value is compared with each enum's status field. Any value that matches
            // neither NORMAL nor SHORTED hides the row.
            if (smokeDetectorPowerSupply == PowerStatusEnum.NORMAL.status) {
                smokePowerLayout?.visibility = View.VISIBLE
                smokePowerText?.setText(PowerStatusEnum.NORMAL.resId)
                smokePowerText?.isSelected = false
            } else if (smokeDetectorPowerSupply == PowerStatusEnum.SHORTED.status) {
                smokePowerLayout?.visibility = View.VISIBLE
                smokePowerText?.setText(PowerStatusEnum.SHORTED.resId)
                smokePowerText?.isSelected = true
            } else {
                smokePowerLayout?.visibility = View.GONE
            }

            // 通信频率
            AppSession.getInstance().communicationFrequency = this.hostStatus?.communicationFrequency
            val frequence = this.hostStatus?.communicationFrequency
            if (frequence == FrequencyBandEnum.MHZ433.status) {
                frequencyLayout?.visibility = View.VISIBLE
                frequencyText?.setText(FrequencyBandEnum.MHZ433.resId)
            } else if (frequence == FrequencyBandEnum.MHZ868.status) {
                frequencyLayout?.visibility = View.VISIBLE
                frequencyText?.setText(FrequencyBandEnum.MHZ868.resId)
            } else if (frequence == FrequencyBandEnum.NONE.status) {
                frequencyLayout?.visibility = View.VISIBLE
                frequencyText?.setText(FrequencyBandEnum.NONE.resId)
            } else {
                frequencyLayout?.visibility = View.GONE
            }

            // 供电
            val powerSupply = this.hostStatus?.powerSupply
            // This follows the same pattern as smoke power: NORMAL is unselected, SHORTED is
            // selected, and anything else is hidden.
            if (powerSupply == PowerStatusEnum.NORMAL.status) {
                powerSupplyLayout?.visibility = View.VISIBLE
                powerSupplyText?.setText(PowerStatusEnum.NORMAL.resId)
                powerSupplyText?.isSelected = false
            } else if (powerSupply == PowerStatusEnum.SHORTED.status) {
                powerSupplyLayout?.visibility = View.VISIBLE
                powerSupplyText?.setText(PowerStatusEnum.SHORTED.resId)
                powerSupplyText?.isSelected = true
            } else {
                powerSupplyLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing if the device page has not been created, or if its nameText view is null.
     */
    fun setDeviceName(name: String) {
        (fragments[1] as? DeviceFragment)?.apply {
            nameText?.text = name
        }
    }

    fun updateSubsysList(list: List<AxiomSubsystem>, listener: SubsysListener) {
        (fragments[0] as? SubsysFragment)?.apply {
            // The adapter is built only while the fragment has an activity, because the activity
            // is passed to SubsysAdapter. As with the device list, later calls only notify and do
            // not pass list on.
            if (activity != null) {
                if (subsysAdapter == null) {
                    subsysAdapter = SubsysAdapter(list, activity!!, listener, R.layout.item_subsys_axiom2_component).also {
                        recyclerView?.adapter = it
                    }
                    subsysAdapter?.addHeaderView(headerView)
                    subsysAdapter?.addFooterView(footerView)
                } else {
                    subsysAdapter?.notifyDataSetChanged()
                }
                val currentCount = list.size
                val allCount = AppSession.getInstance().subsystems.size
                // The add icon can show only when fewer subsystems are listed than the session
                // holds. When the count is above the session total, the icon is left as it was.
                if (currentCount < allCount) {
                    val permission = AppSession.getInstance().remotePermission()
                    // A null permission object allows adding. Otherwise subSystemManagement
                    // decides, falling back to parameterConfig when it is null and then to false.
                    // Example: null management with parameterConfig true shows the icon.
                    val hasAddPermission = if (permission == null) true else permission.subSystemManagement ?: permission.parameterConfig ?: false
                    if (hasAddPermission) {
                        addIcon?.visibility = View.VISIBLE
                    } else {
                        addIcon?.visibility = View.INVISIBLE
                    }
                } else if (currentCount == allCount) {
                    addIcon?.visibility = View.INVISIBLE
                }
            }
            // This runs even without an activity. all on an empty list is true, so an empty list
            // counts as all selected.
            allSelected = list.all { it.selected }
            selectAllText?.isSelected = allSelected
        }
    }

    /**
     * 设置多选模式
     */
    fun setSubsysSelectMode(selectMode: Boolean) {
        (fragments[0] as? SubsysFragment)?.apply {
            // Leaving select mode clears every item's selection, while entering it keeps the
            // existing selection flags. Either way allSelected restarts as false.
            allSelected = false

            this.selectMode = selectMode
            subsysAdapter?.data?.forEach {
                it.selectable = selectMode
                if (!selectMode) {
                    it.selected = false
                }
            }
            subsysAdapter?.notifyDataSetChanged()

            selectAllText?.isSelected = allSelected
            // The visibility is changed first, and the animation plays only if the fragment
            // supplies one.
            if (this.selectMode) {
                selectAllText?.visibility = View.VISIBLE
                showAnim?.let {
                    selectAllText?.startAnimation(it)
                }
            } else {
                selectAllText?.visibility = View.GONE
                hideAnim?.let {
                    selectAllText?.startAnimation(it)
                }
            }
        }
    }

    /**
     * 通信状态页，设置噪声描述
     */
    fun updateNoiseDesc(cap: AlarmHostCap?) {
        (fragments[2] as? StatusFragment)?.apply {
            // Reads the communiStatus stored by updateStatus, so it shows current values only when
            // called after that method. A line needs both the noise value and its cap maximum:
            // both pairs give two lines, then the RX line alone, then the R3 line alone, otherwise
            // the text is hidden.
            if (communiStatus?.r3AverageNoise != null
                    && communiStatus?.rXAverageNoise != null
                    && cap?.securityCPCap?.maxR3AverageNoise != null
                    && cap.securityCPCap?.maxRXAverageNoise != null) {
                noiseDescText?.visibility = View.VISIBLE
                // run simply calls the fragment's formatString with the value and its maximum.
                val r3Desc = StringBuilder()
                        .append(
                                this.run { formatString(R.string.ax2_average_noise_r3_desc, communiStatus?.r3AverageNoise, cap.securityCPCap?.maxR3AverageNoise) })
                        .append("\n")
                r3Desc.append(
                        this.run { formatString(R.string.ax2_average_noise_rx_desc, communiStatus?.rXAverageNoise, cap.securityCPCap?.maxRXAverageNoise) })
                noiseDescText?.setText(r3Desc.toString())
            } else if (communiStatus?.rXAverageNoise != null && cap?.securityCPCap?.maxRXAverageNoise != null) {
                noiseDescText?.visibility = View.VISIBLE
                noiseDescText?.setText(
                        this.run { formatString(R.string.ax2_average_noise_rx_desc, communiStatus?.rXAverageNoise, cap.securityCPCap?.maxRXAverageNoise) })
            } else if (communiStatus?.r3AverageNoise != null && cap?.securityCPCap?.maxR3AverageNoise != null) {
                noiseDescText?.visibility = View.VISIBLE
                noiseDescText?.setText(
                        this.run { formatString(R.string.ax2_average_noise_r3_desc, communiStatus?.r3AverageNoise, cap.securityCPCap?.maxR3AverageNoise) })
            } else {
                noiseDescText?.visibility = View.GONE
            }
        }
    }

    fun setSortIconVisible(visible: Boolean) {
        (fragments[1] as? DeviceFragment)?.apply {
            // The sort icon is looked up in the fragment's view on every call. If that view does
            // not exist yet, nothing changes.
            val iv_sort = this.view?.findViewById<ImageView>(R.id.iv_sort)
            if (visible) {
                iv_sort?.visibility = View.VISIBLE
            } else {
                iv_sort?.visibility = View.GONE
            }
        }
    }
}
