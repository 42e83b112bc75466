/*
 * Shows and edits a security panel's advanced arming settings: switches for the arming process,
 * the always-on indicator light, fault tips and the disarm voice prompt, plus two linked lists of
 * fault checks. loadConfig creates a fresh presenter and requests the capability set (unless
 * cached), the config and the input channel list. The subscriber passes the result back through
 * showConfig, which stores the capability set and a copy of the parameters, then sets every
 * switch, hint text and list from them. Taps only change advancedParameter and the two item lists
 * in memory. Save writes the selected items back and sends the parameters to the device through
 * the presenter.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.AdvancedParameter
import com.hikvision.hikconnect.axiom2.http.bean.AdvancedParameterCap
import com.hikvision.hikconnect.axiom2.http.bean.ArmFaultItem
import com.hikvision.hikconnect.axiom2.http.bean.IsapiData
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmFaultItemEnum
import com.hikvision.hikconnect.axiom2.setting.system.model.VoicePromptViewModel
import io.reactivex.Observable
import unnamed.AxiomArmFaultAdapter
import unnamed.IsapiDataCache
import unnamed.SystemIndicatorSubscriber
import unnamed.InstructionsDialog
import unnamed.SystemIndicatorSaveSubscriber
import unnamed.R

/**
 * Serves as the view for SystemIndicatorPresenter and as the one click listener for the save
 * button, the four switch icons and the two help icons.
 */
class SystemIndicatorFragment : BaseFragment(), SystemIndicatorContract.SystemIndicatorView, View.OnClickListener {

    /**
     * Capability set from the last showConfig; it decides which options and which fault names may
     * appear.
     */
    var advancedParameterCap: AdvancedParameterCap? = null
    /**
     * Working parameters that the switches change and that Save fills from the lists; null until
     * showConfig has run with a non-null config.
     */
    var advancedParameter: AdvancedParameter? = null

    var armFaultAdapter: AxiomArmFaultAdapter? = null
    var withFaultAdapter: AxiomArmFaultAdapter? = null
    /**
     * The adapters hold these same list objects, so they are cleared and refilled in place rather
     * than reassigned, then followed by notifyDataSetChanged.
     */
    val faultDetectItems = mutableListOf<ArmFaultItem>()
    /**
     * Holds only items whose name is selected in faultDetectItems and is also listed in the
     * capability's armWithFault options.
     */
    val withFaultDetectItems = mutableListOf<ArmFaultItem>()

    /**
     * Replaced on every loadConfig; Save uses whichever presenter was created last.
     */
    var presenter: SystemIndicatorPresenter? = null

    /**
     * Set true once the views exist and cleared by loadConfig, so a later visibility change
     * triggers a load only if none has run since the view was created.
     */
    var viewCreated = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_system_indicator_axiom2_component,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! calls assume the layout contains every one of these ids; a missing view throws
        // here.
        view.findViewById<Button>(R.id.btn_save)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.armStopIv)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.armLedIv)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.armFaultAlertIv)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.disarmArmBroadcastingIv)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.faultDetectStateIv)!!.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.withFaultDetectStateIv)!!.setOnClickListener(this)

        view.findViewById<RecyclerView>(R.id.faultDetectRv)!!.layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.withFaultDetectRv)!!.layoutManager = LinearLayoutManager(context)
        armFaultAdapter = AxiomArmFaultAdapter(faultDetectItems)
        withFaultAdapter = AxiomArmFaultAdapter(withFaultDetectItems)
        view.findViewById<RecyclerView>(R.id.faultDetectRv)!!.adapter = armFaultAdapter
        view.findViewById<RecyclerView>(R.id.withFaultDetectRv)!!.adapter = withFaultAdapter
        // Both lists have nested scrolling turned off and a fixed size.
        view.findViewById<RecyclerView>(R.id.faultDetectRv)!!.isNestedScrollingEnabled = false
        view.findViewById<RecyclerView>(R.id.faultDetectRv)!!.setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.withFaultDetectRv)!!.isNestedScrollingEnabled = false
        view.findViewById<RecyclerView>(R.id.withFaultDetectRv)!!.setHasFixedSize(true)
        // Tapping a fault item flips its selection and rebuilds the dependent list. Each selected
        // fault whose name is in cap.armWithFault.opt keeps its existing dependent entry, so that
        // choice survives, or gets a new one preselected from the saved armWithFault. Example:
        // with A and B selected and both in opt, the dependent list is [A on, B off]. Deselecting
        // B gives [A on]. Reselecting B recreates B with its saved state instead of keeping the
        // off choice.
        armFaultAdapter?.setOnItemClickListener { adapter, _, position ->
            faultDetectItems[position].selected = !faultDetectItems[position].selected

            val newItemList = arrayListOf<ArmFaultItem>()
            faultDetectItems.filter { it.selected }
                .filter {
                    // Copied into a local so the null checks hold; a null capability or option
                    // list lets no item through, which empties the dependent list.
                    val cap = advancedParameterCap
                    cap != null && cap.armWithFault != null && cap.armWithFault?.opt != null && cap.armWithFault?.opt?.contains(
                            it.name
                        ) == true
                }
                .forEach { detectItem ->
                    val existsItem =
                        withFaultDetectItems.firstOrNull { detectItem.name == it.name }
                    if (existsItem != null) {
                        newItemList.add(existsItem)
                    } else {
                        newItemList.add(
                            ArmFaultItem(
                                detectItem.name,
                                advancedParameter?.armWithFault?.contains(detectItem.name) == true
                            )
                        )
                    }
                }
            // Cleared and refilled in place because the adapter holds this same list.
            withFaultDetectItems.clear()
            withFaultDetectItems.addAll(newItemList)
            withFaultAdapter?.notifyDataSetChanged()
            // Hides the dependent section when the rebuild left it empty, even while the arming
            // process is on.
            updateArmFaultVisibility(advancedParameter?.armProcessEnabled == true)
        }

        // Only flips the flag; the new value is read on Save.
        withFaultAdapter?.setOnItemClickListener { adapter, view, position ->
            withFaultDetectItems[position].selected = !withFaultDetectItems[position].selected
        }

        // Marked ready before the first load so that setUserVisibleHint can load later if the
        // fragment is not visible yet.
        viewCreated = true
        if (userVisibleHint) {
            loadConfig()
        }

        // The view model is scoped to the activity, so anything posting to the same promptState
        // makes this fragment reload. If the LiveData already holds a value, observing delivers it
        // at once, so loadConfig also runs here.
        ViewModelProvider(requireActivity()).get(VoicePromptViewModel::class.java).apply {
            if (promptState == null) {
                // Created on first use so the observer below never sees null.
                promptState = MutableLiveData()
            }
            promptState!!.observe(viewLifecycleOwner, ::onPromptStateChanged)
        }
    }

    /**
     * The posted value is ignored; any change simply reloads.
     */
    private fun onPromptStateChanged(b: Boolean?) {
        loadConfig()
    }

    /**
     * Loads when the fragment becomes visible, but only if the view exists and loadConfig has not
     * yet cleared viewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && viewCreated) {
            loadConfig()
        }
    }

    /**
     * Each call creates a new presenter bound to this view, shows the waiting dialog and
     * subscribes a SystemIndicatorSubscriber to the merged requests.
     */
    fun loadConfig() {
        viewCreated = false
        val systemIndicatorPresenter = SystemIndicatorPresenter(requireContext(), this)
        presenter = systemIndicatorPresenter
        systemIndicatorPresenter.view.showWaitingDialog()
        val list = ArrayList<Observable<*>>()
        // The capability response is cached under its class name; a missing entry leaves cap null.
        val data: IsapiData? = IsapiDataCache.dataMap[AdvanceConfigCapResp::class.java.name] as IsapiData?
        val cap = if (data == null) {
            null
        } else {
            (data as AdvanceConfigCapResp).advancedParameterCap
        }
        systemIndicatorPresenter.advancedParameterCap = cap
        //能力集未缓存时一并请求
        if (cap == null) {
            list.add(Axiom2HttpUtil.getAdvanceConfigCap(systemIndicatorPresenter.deviceId))
        }
        list.add(Axiom2HttpUtil.getAdvanceConfig(systemIndicatorPresenter.deviceId))
        list.add(Axiom2HttpUtil.getInputChannelList(systemIndicatorPresenter.deviceId))
        // merge subscribes to every request at once and forwards results in arrival order, not
        // list order.
        val observable = Observable.merge(list)
        systemIndicatorPresenter.subscribe(
            observable,
            SystemIndicatorSubscriber(systemIndicatorPresenter, systemIndicatorPresenter.view)
        )
    }

    /**
     * Shows the dependent fault section only when the arming process is on and at least one
     * dependent item exists; the process on with an empty list still hides it.
     */
    fun updateArmFaultVisibility(isVisible: Boolean) {
        if (isVisible && withFaultDetectItems.isNotEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.rly_arm_fault)!!.visibility = VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rly_arm_fault)!!.visibility = GONE
        }
    }

    /**
     * Shows or hides the fault-check block, both lists and both help icons together. showConfig
     * afterwards overrides the help icons by its own rule, while the arming-process switch uses
     * this rule alone.
     */
    fun updateFaultDetectVisibility(isArmFaultOn: Boolean) {
        val visibility = if (isArmFaultOn) {
            VISIBLE
        } else {
            GONE
        }
        view?.findViewById<RelativeLayout>(R.id.rly_fault_check)!!.visibility = visibility
        view?.findViewById<ImageView>(R.id.faultDetectStateIv)!!.visibility = visibility
        view?.findViewById<RecyclerView>(R.id.faultDetectRv)!!.visibility = visibility
        view?.findViewById<ImageView>(R.id.withFaultDetectStateIv)!!.visibility = visibility
        view?.findViewById<RecyclerView>(R.id.withFaultDetectRv)!!.visibility = visibility
    }

    /**
     * Runs only when both config and capability are present; otherwise the screen keeps its
     * previous state. Each option row appears only if the capability supports it, and its switch
     * icon shows the value from config.
     */
    override fun showConfig(config: AdvanceConfigInfo?, cap: AdvancedParameterCap?) {
        if (config == null || cap == null) {
            return
        }
        this.advancedParameterCap = cap
        this.advancedParameter = config.AdvancedParameter?.copy()
        // Inside this block unqualified names such as armProcessEnabled are the device values from
        // config, while cap.* are capability flags.
        config.AdvancedParameter?.apply {
            if (cap.armProcessEnabled) {
                view?.findViewById<LinearLayout>(R.id.ly_arm_fault)!!.visibility = VISIBLE
                view?.findViewById<ImageView>(R.id.armStopIv)!!.setImageResource(
                    if (armProcessEnabled == true) {
                        R.drawable.autologin_on
                    } else {
                        R.drawable.autologin_off
                    }
                )
            } else {
                view?.findViewById<LinearLayout>(R.id.ly_arm_fault)!!.visibility = GONE
            }

            if (cap.armIndicatorLightAlwaysOnEnabled) {
                view?.findViewById<LinearLayout>(R.id.ly_arm_led)!!.visibility = VISIBLE
                view?.findViewById<ImageView>(R.id.armLedIv)!!.setImageResource(
                    if (armIndicatorLightAlwaysOnEnabled == true) {
                        R.drawable.autologin_on
                    } else {
                        R.drawable.autologin_off
                    }
                )
            } else {
                view?.findViewById<LinearLayout>(R.id.ly_arm_led)!!.visibility = GONE
            }

            // This row also needs a non-null current value, unlike the arming process and light
            // rows, which check only the capability.
            if (cap.armFaultTipsEnabled && armFaultTipsEnabled != null) {
                view?.findViewById<LinearLayout>(R.id.ly_prompt_arm)!!.visibility = VISIBLE
                view?.findViewById<ImageView>(R.id.armFaultAlertIv)!!.setImageResource(
                    if (armFaultTipsEnabled == true) {
                        R.drawable.autologin_on
                    } else {
                        R.drawable.autologin_off
                    }
                )
                // The explanatory text shows only while fault tips are on.
                if (armFaultTipsEnabled == true) {
                    view?.findViewById<TextView>(R.id.tv_prompt_arm_en)!!.visibility = VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tv_prompt_arm_en)!!.visibility = GONE
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.ly_prompt_arm)!!.visibility = GONE
                view?.findViewById<TextView>(R.id.tv_prompt_arm_en)!!.visibility = GONE
            }

            // The arming-process hint shows when the feature is supported but off. The light hint
            // below does the reverse, showing while the light is on, and does not check the
            // capability.
            if (armProcessEnabled != true && cap.armProcessEnabled) {
                view?.findViewById<TextView>(R.id.tv_arm_process_en)!!.visibility = VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_arm_process_en)!!.visibility = GONE
            }

            if (armIndicatorLightAlwaysOnEnabled == true) {
                view?.findViewById<TextView>(R.id.tv_arm_led_en)!!.visibility = VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_arm_led_en)!!.visibility = GONE
            }

            // Needs both a capability entry and a current value. Its hint is inverted, shown only
            // while the voice prompt is off.
            if (cap.disArmAndClearAlarmVoicePrompt != null && disArmAndClearAlarmVoicePrompt != null) {
                view?.findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl)!!.visibility =
                    VISIBLE
                view?.findViewById<ImageView>(R.id.disarmArmBroadcastingIv)!!.setImageResource(
                    if (disArmAndClearAlarmVoicePrompt == true) {
                        R.drawable.autologin_on
                    } else {
                        R.drawable.autologin_off
                    }
                )
                if (disArmAndClearAlarmVoicePrompt == true) {
                    view?.findViewById<TextView>(R.id.tv_prompt_disarm_en)!!.visibility = GONE
                } else {
                    view?.findViewById<TextView>(R.id.tv_prompt_disarm_en)!!.visibility = VISIBLE
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.disarmArmBroadcastingLl)!!.visibility = GONE
                view?.findViewById<TextView>(R.id.tv_prompt_disarm_en)!!.visibility = GONE
            }
            //故障检测
            updateFaultDetectVisibility(armProcessEnabled == true)

            // Rebuilt from scratch on every load. Each option in cap.preventionOfArm.opt becomes
            // an item, selected if the config lists it. Only selected items that also appear in
            // cap.armWithFault.opt get a dependent item. Example: options [A, B, C], config [A, C]
            // and armWithFault opt [C] give faults A on, B off, C on and dependent [C].
            faultDetectItems.clear()
            withFaultDetectItems.clear()
            cap.preventionOfArm?.opt?.forEach {
                val isSelected = preventionOfArm?.contains(it) == true
                faultDetectItems.add(ArmFaultItem(it, isSelected))
                //仅在选中时同步设置具体细节的选择状态
                if (isSelected) {
                    val isWithExist: Boolean =
                        cap.armWithFault != null && cap.armWithFault?.opt?.contains(it) == true
                    if (isWithExist) {
                        withFaultDetectItems.add(
                            ArmFaultItem(
                                it,
                                armWithFault?.contains(it) == true
                            )
                        )
                    }
                }
            }
            //不支持时移除ipcDisconnection项
            if (presenter?.isLoaded != true) {
                faultDetectItems.firstOrNull { it.name == ArmFaultItemEnum.ipcDisconnection }
                    ?.let {
                        faultDetectItems.remove(it)
                    }
                withFaultDetectItems.firstOrNull { it.name == ArmFaultItemEnum.ipcDisconnection }
                    ?.let {
                        withFaultDetectItems.remove(it)
                    }
            }
            //预报警开启且包含peripheralPower时显示帮助图标
            if (config.AdvancedParameter?.preAlarmEnabled == true &&
                config.AdvancedParameter?.preventionOfArm?.contains(ArmFaultItemEnum.peripheralPower) == true
            ) {
                // Runs after updateFaultDetectVisibility and overrides its choice for the two help
                // icons, so they can show while the fault lists are hidden.
                view?.findViewById<ImageView>(R.id.faultDetectStateIv)!!.visibility = VISIBLE
                view?.findViewById<ImageView>(R.id.withFaultDetectStateIv)!!.visibility = VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.faultDetectStateIv)!!.visibility = GONE
                view?.findViewById<ImageView>(R.id.withFaultDetectStateIv)!!.visibility = GONE
            }

            withFaultAdapter?.notifyDataSetChanged()
            armFaultAdapter?.notifyDataSetChanged()
            // Called after the lists are filled, so the empty check sees the new dependent list.
            updateArmFaultVisibility(armProcessEnabled == true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Save rebuilds both parameter lists from the selected items, so an unchecked item is
            // dropped. If either list is null in advancedParameter, nothing is written for it.
            R.id.btn_save -> {
                advancedParameter?.preventionOfArm?.clear()
                faultDetectItems.forEach {
                    if (it.selected) {
                        advancedParameter?.preventionOfArm?.add(it.name)
                    }
                }
                advancedParameter?.armWithFault?.clear()
                withFaultDetectItems.forEach {
                    if (it.selected) {
                        advancedParameter?.armWithFault?.add(it.name)
                    }
                }
                // Nothing is sent when there is no presenter or no loaded parameters.
                presenter?.let {
                    val advancedCopy = advancedParameter ?: return@let
                    it.view.showWaitingDialog()
                    // Only the advanced parameter block is sent, wrapped in a new
                    // AdvanceConfigInfo.
                    val info = AdvanceConfigInfo()
                    info.AdvancedParameter = advancedCopy
                    val observable = Axiom2HttpUtil.setAdvanceConfig(it.deviceId, info)
                    it.subscribe(observable, SystemIndicatorSaveSubscriber(it, info, advancedCopy, it.view))
                }
            }

            // A null value counts as off, so the first tap turns it on. Turning it on hides the
            // hint and shows the fault-check block, but the dependent section still needs a
            // non-empty list.
            R.id.armStopIv -> {
                if (advancedParameter?.armProcessEnabled == true) {
                    advancedParameter?.armProcessEnabled = false
                    view?.findViewById<ImageView>(R.id.armStopIv)!!.setImageResource(R.drawable.autologin_off)
                    view?.findViewById<TextView>(R.id.tv_arm_process_en)!!.visibility = VISIBLE
                } else {
                    advancedParameter?.armProcessEnabled = true
                    view?.findViewById<ImageView>(R.id.armStopIv)!!.setImageResource(R.drawable.autologin_on)
                    view?.findViewById<TextView>(R.id.tv_arm_process_en)!!.visibility = GONE
                }
                updateFaultDetectVisibility(advancedParameter?.armProcessEnabled == true)
                updateArmFaultVisibility(advancedParameter?.armProcessEnabled == true)
            }
            //常亮指示灯
            R.id.armLedIv -> {
                // Unlike the arming-process hint, the light hint shows while the switch is on.
                if (advancedParameter?.armIndicatorLightAlwaysOnEnabled == true) {
                    advancedParameter?.armIndicatorLightAlwaysOnEnabled = false
                    view?.findViewById<ImageView>(R.id.armLedIv)!!.setImageResource(R.drawable.autologin_off)
                    view?.findViewById<TextView>(R.id.tv_arm_led_en)!!.visibility = GONE
                } else {
                    advancedParameter?.armIndicatorLightAlwaysOnEnabled = true
                    view?.findViewById<ImageView>(R.id.armLedIv)!!.setImageResource(R.drawable.autologin_on)
                    view?.findViewById<TextView>(R.id.tv_arm_led_en)!!.visibility = VISIBLE
                }
            }
            R.id.armFaultAlertIv -> {
                // The fault-tips hint follows the switch state.
                if (advancedParameter?.armFaultTipsEnabled == true) {
                    advancedParameter?.armFaultTipsEnabled = false
                    view?.findViewById<ImageView>(R.id.armFaultAlertIv)!!
                        .setImageResource(R.drawable.autologin_off)
                    view?.findViewById<TextView>(R.id.tv_prompt_arm_en)!!.visibility = GONE
                } else {
                    advancedParameter?.armFaultTipsEnabled = true
                    view?.findViewById<ImageView>(R.id.armFaultAlertIv)!!
                        .setImageResource(R.drawable.autologin_on)
                    view?.findViewById<TextView>(R.id.tv_prompt_arm_en)!!.visibility = VISIBLE
                }
            }
            R.id.disarmArmBroadcastingIv -> {
                // The disarm hint is inverted: it shows while the voice prompt is off.
                if (advancedParameter?.disArmAndClearAlarmVoicePrompt == true) {
                    advancedParameter?.disArmAndClearAlarmVoicePrompt = false
                    view?.findViewById<ImageView>(R.id.disarmArmBroadcastingIv)!!
                        .setImageResource(R.drawable.autologin_off)
                    view?.findViewById<TextView>(R.id.tv_prompt_disarm_en)!!.visibility = VISIBLE
                } else {
                    advancedParameter?.disArmAndClearAlarmVoicePrompt = true
                    view?.findViewById<ImageView>(R.id.disarmArmBroadcastingIv)!!
                        .setImageResource(R.drawable.autologin_on)
                    view?.findViewById<TextView>(R.id.tv_prompt_disarm_en)!!.visibility = GONE
                }
            }
            //故障检测帮助
            R.id.faultDetectStateIv, R.id.withFaultDetectStateIv -> {
                // Sets the stored text and title and, when their views exist, the text views
                // themselves, then shows the dialog.
                InstructionsDialog(requireContext()).apply {
                    val info = getString(R.string.ax2_arm_options_instructions)
                    textInfo = info
                    textInfoTv?.text = info
                    val title = getString(R.string.instructions)
                    titleInfo = title
                    titleTv?.text = title
                    show()
                }
            }
            else -> {
            }
        }
    }
}
