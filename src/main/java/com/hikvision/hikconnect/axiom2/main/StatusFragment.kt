/*
 * Binds each status row of the page to fields once the page's views exist: a layout that shows or
 * hides the row, and the text inside it. It then hands over to the base page, which asks the main
 * screen to fill the page. The main screen passes its kept host, battery and communication state
 * and the host capabilities through the pager adapter (onPageCreated, updateStatus,
 * updateNoiseDesc). The three state fields hold a report on the page itself, and every view field
 * stays null until onViewCreated runs.
 */
package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BatteryResp
import com.hikvision.hikconnect.axiom2.http.bean.CommuniStatusResp
import unnamed.R

/**
 * The status page of the panel's main screen: mains power, cloud network, wired / Wi-Fi / mobile
 * links, SIM, data used, tamper, radio noise, battery, power outputs and radio band. It keeps the
 * panel's state merged from every report (MainPagerAdapter.updateStatus); a row is shown only for a
 * state the panel reports.
 */
class StatusFragment : BaseMainFragment() {

    /**
     * Null until set from outside this class; nothing in this file writes the three state fields.
     */
    var hostStatus: AlarmHostStatusResp.HostStatus? = null
    var batteryResp: BatteryResp? = null
    var communiStatus: CommuniStatusResp? = null

    /**
     * Rows come in pairs: a layout field for whether the row is shown and a text field for its
     * value, named after the view ids bound below. Any code that reads them before onViewCreated,
     * or on a page whose views were never made, gets null.
     */
    var acConnectLayout: View? = null
    var internetStatusText: TextView? = null
    var networkLayout: View? = null
    var networkIcon1: ImageView? = null
    var networkIcon2: ImageView? = null
    var networkIcon3: ImageView? = null
    var wiredLayout: View? = null
    var wiredText: TextView? = null
    var wifiLayout: View? = null
    var wifiSignalText: TextView? = null
    var wifiDetailLayout: View? = null
    var wifiText: TextView? = null
    var wifiNameLayout: View? = null
    var wifiNameText: TextView? = null
    var mobileLayout: View? = null
    var mobileSignalText: TextView? = null
    var mobileDetailLayout: View? = null
    var mobileText: TextView? = null
    var simOperatorLayout: View? = null
    var simOperatorText: TextView? = null
    var simLayout: View? = null
    var simText: TextView? = null
    var simNumLayout: View? = null
    var simNumText: TextView? = null
    var flowLayout: View? = null
    var flowText: TextView? = null
    var tamperLayout: View? = null
    var tamperText: TextView? = null
    var noiseLayout: View? = null
    var noiseText: TextView? = null
    var batteryLayout: View? = null
    var batteryText: TextView? = null
    var smokePowerLayout: View? = null
    var smokePowerText: TextView? = null
    var frequencyLayout: View? = null
    var frequencyText: TextView? = null
    var powerSupplyLayout: View? = null
    var powerSupplyText: TextView? = null
    /**
     * The noise description stands alone, with no row layout of its own, unlike the noise row
     * above it.
     */
    var noiseDescText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_axiom2_main_status_p03, container, false)

    /**
     * The fields are filled before super.onViewCreated because the base page then calls the main
     * screen's onPageCreated, which at once pushes the current status into the pages. Finding the
     * views afterwards would leave that first fill with null fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        acConnectLayout = view.findViewById(R.id.ll_ac_connect)
        internetStatusText = view.findViewById(R.id.tv_ac_connect)
        networkLayout = view.findViewById(R.id.ll_network)
        // The three network icon fields map in order to the 2G, 4G and 5G icon views.
        networkIcon1 = view.findViewById(R.id.iv_network_2g)
        networkIcon2 = view.findViewById(R.id.iv_network_4g)
        networkIcon3 = view.findViewById(R.id.iv_network_5g)
        wiredLayout = view.findViewById(R.id.ll_wired)
        wiredText = view.findViewById(R.id.tv_wired)
        wifiLayout = view.findViewById(R.id.ll_wifi)
        wifiSignalText = view.findViewById(R.id.tv_wifi_signal)
        wifiDetailLayout = view.findViewById(R.id.ll_wifi_detail)
        wifiText = view.findViewById(R.id.tv_wifi)
        wifiNameLayout = view.findViewById(R.id.ll_wifi_name)
        wifiNameText = view.findViewById(R.id.tv_wifi_name)
        mobileLayout = view.findViewById(R.id.ll_mobile)
        mobileSignalText = view.findViewById(R.id.tv_mobile_signal)
        mobileDetailLayout = view.findViewById(R.id.ll_mobile_detail)
        mobileText = view.findViewById(R.id.tv_mobile)
        simOperatorLayout = view.findViewById(R.id.ll_sim_operator)
        simOperatorText = view.findViewById(R.id.tv_sim_operator)
        simLayout = view.findViewById(R.id.ll_sim)
        simText = view.findViewById(R.id.tv_sim)
        simNumLayout = view.findViewById(R.id.ll_sim_num)
        simNumText = view.findViewById(R.id.tv_sim_num)
        flowLayout = view.findViewById(R.id.ll_flow)
        flowText = view.findViewById(R.id.tv_flow)
        tamperLayout = view.findViewById(R.id.ll_tamper)
        tamperText = view.findViewById(R.id.tv_tamper)
        noiseLayout = view.findViewById(R.id.ll_noise)
        noiseText = view.findViewById(R.id.tv_noise)
        batteryLayout = view.findViewById(R.id.ll_battery)
        batteryText = view.findViewById(R.id.tv_battery)
        smokePowerLayout = view.findViewById(R.id.ll_smoke_power)
        smokePowerText = view.findViewById(R.id.tv_smoke_power)
        frequencyLayout = view.findViewById(R.id.ll_frequency)
        frequencyText = view.findViewById(R.id.tv_frequency)
        powerSupplyLayout = view.findViewById(R.id.ll_power_supply)
        powerSupplyText = view.findViewById(R.id.tv_power_supply)
        noiseDescText = view.findViewById(R.id.tv_noise_desc)
        super.onViewCreated(view, savedInstanceState)
    }
}
