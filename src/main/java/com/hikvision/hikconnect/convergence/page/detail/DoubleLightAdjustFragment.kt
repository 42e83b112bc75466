/*
 * Shows a device's supplement light settings and writes each change back to the device. The
 * settings cover off, white or full-colour light, infrared light and event-driven smart light,
 * each with brightness sliders. onViewCreated reads the device serial and the supported-options
 * string from the arguments, binds the views and wires the listeners. It shows only the sections
 * whose option names appear in that string, then fetches the SupplementLightModel on an IO thread.
 * That model is the shared state: the click and slider handlers change it and then call
 * saveSupplementLightModel, which sends the model on a background thread. refreshLightState turns
 * the model's mode into checkbox states, and each checkbox listener unchecks the other two, so the
 * three boxes act like a radio group.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.hikvision.hikconnect.base.frame.BaseFragment
import com.hikvision.hikconnect.convergence.api.model.SupplementLightModel
import com.hikvision.hikconnect.convergence.page.detail.contract.DoubleLightAdjustPresenter
import com.hikvision.hikconnect.library.view.CustomProgressBar
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.DoubleLightAdjustView

/**
 * Implements DoubleLightAdjustView and passes itself to the presenter. Views are bound in
 * onViewCreated, so no handler below may run before that.
 */
class DoubleLightAdjustFragment : BaseFragment(), DoubleLightAdjustView {

    /**
     * Falls back to an empty string when the argument is missing. Every fetch and send uses this
     * value.
     */
    private var deviceSerial: String = ""
    /**
     * Holds the option string read from the arguments, or "" if it is absent. All checks on it use
     * case-sensitive substring matching, so "colorVuWhiteLight" on its own does not satisfy
     * contains("whiteLight").
     */
    private var supplementOpt: String? = null
    /**
     * Created on first use, which is the first fetch or save, with this fragment as its view.
     */
    private val presenter by lazy {
        DoubleLightAdjustPresenter(this)
    }

    private lateinit var titleBar: TitleBar
    /**
     * Stays null until a fetch delivers a model. While it is null, the handlers' writes through ?.
     * are skipped and saveSupplementLightModel returns at once.
     */
    private var supplementLightModel: SupplementLightModel? = null
    private lateinit var contentLayout: LinearLayout
    private lateinit var retryLayout: LinearLayout
    private lateinit var retryText :TextView
    private lateinit var confirmButton : AppCompatButton
    private lateinit var switchButton: HikSwitchButton
    private lateinit var whiteLightTitleLayout: RelativeLayout
    private lateinit var redLightTitleLayout: RelativeLayout
    private lateinit var smartLightTitleLayout: RelativeLayout
    private lateinit var whiteColorSeekbarLayout: RelativeLayout
    private lateinit var redColorSeekbarLayout: RelativeLayout
    private lateinit var smartWhiteSeekbarLayout: RelativeLayout
    private lateinit var smartRedSeekbarLayout: RelativeLayout
    private lateinit var whiteColorSeekbar: CustomProgressBar
    private lateinit var redColorSeekbar: CustomProgressBar
    private lateinit var smartWhiteSeekbar: CustomProgressBar
    private lateinit var smartRedSeekbar: CustomProgressBar
    private lateinit var whiteColorCheckBox: CheckBox
    private lateinit var redColorCheckBox: CheckBox
    private lateinit var smartColorCheckBox: CheckBox

    private val onWhiteSlideSensitivityNumListener
            : CustomProgressBar.OnSlideSensitityNumListener = CustomProgressBar.OnSlideSensitityNumListener { _ ->

    }

    private val onRedSlideSensitivityNumListener
            : CustomProgressBar.OnSlideSensitityNumListener = CustomProgressBar.OnSlideSensitityNumListener { _ ->

    }

    private val onSmartWhiteSlideSensitivityNumListener
            : CustomProgressBar.OnSlideSensitityNumListener = CustomProgressBar.OnSlideSensitityNumListener { _ ->

    }

    private val onSmartRedSlideSensitivityNumListener
            : CustomProgressBar.OnSlideSensitityNumListener = CustomProgressBar.OnSlideSensitityNumListener { _ ->

    }


    /**
     * Toggles the light on or off. Turning it off sets the mode to "close". Turning it on picks
     * the first supported mode in this order: eventIntelligence, irLight, whiteLight,
     * colorVuWhiteLight. It falls back to eventIntelligence if none is listed. For example, the
     * options "close,irLight,whiteLight" give irLight.
     */
    private val onSwitchClickHandler = View.OnClickListener {
        // 开启，关闭补光灯
        if( switchButton.isSwitchOn()) {
            switchButton.setSwitchState(false,true)
            supplementLightModel?.supplementLightMode = "close"
            refreshLightState()
        }else{
            switchButton.setSwitchState(true,true)

            //可开启
            var supplementLightMode = "eventIntelligence"
            //开启事件情报
            if(supplementOpt?.contains("eventIntelligence") ?: false)    {
                supplementLightMode = "eventIntelligence"
            }//开启红外灯
            else if(supplementOpt?.contains("irLight") ?: false)    {
                supplementLightMode = "irLight"
            }//开启全彩灯
            else if(supplementOpt?.contains("whiteLight") ?: false) {
                supplementLightMode = "whiteLight"
            }
            else if(supplementOpt?.contains("colorVuWhiteLight") ?: false)    {
                supplementLightMode = "colorVuWhiteLight"
            }
            supplementLightModel?.supplementLightMode = supplementLightMode
            // refreshLightState checks the matching box, and that box's listener then shows the
            // right seekbar.
            refreshLightState()
        }
        // Runs on both branches, so each toggle is sent to the device at once.
        saveSupplementLightModel()
    }

    //开启全彩灯 title 被点击
    private val onWhiteLightTitleClickHandler = View.OnClickListener {
        // Selects the white-light mode and prefers colorVuWhiteLight whenever the options list it.
        // Otherwise it uses plain whiteLight.
        var supplementLightMode = ""
        //开启全彩灯
        if(supplementOpt?.contains("colorVuWhiteLight") ?: false)    {
            supplementLightMode = "colorVuWhiteLight"
        }
        else {
            supplementLightMode = "whiteLight"
        }
        supplementLightModel?.supplementLightMode = supplementLightMode
        // Setting the box to checked fires onWhiteColorCheckHandler, which shows the white seekbar
        // and clears the other boxes. If the box is already checked, no listener fires, but the
        // mode is still saved below.
        if(!whiteColorCheckBox.isChecked()) {
            confirmButton.isEnabled = true
            //可开启
            whiteColorCheckBox.isChecked = true
        }
        saveSupplementLightModel()
    }

    //开启红外灯 title 被点击
    private val onRedLightTitleClickHandler = View.OnClickListener {
        // Selects infrared mode in the same way as the white title handler. The mode is always
        // irLight, whatever the options say.
        var supplementLightMode = ""
        supplementLightMode = "irLight"
        supplementLightModel?.supplementLightMode = supplementLightMode
        if(!redColorCheckBox.isChecked()) {
            confirmButton.isEnabled = true
            //可开启
            redColorCheckBox.isChecked = true
        }
        saveSupplementLightModel()
    }

    /**
     * Selects the event-driven smart mode. Checking its box reveals the two smart seekbars.
     */
    private val onSmartLightClickHandler = View.OnClickListener {
        var supplementLightMode = ""
        supplementLightMode = "eventIntelligence"
        supplementLightModel?.supplementLightMode = supplementLightMode
        if(!smartColorCheckBox.isChecked()) {
            confirmButton.isEnabled = true
            smartColorCheckBox.isChecked = true
        }
        saveSupplementLightModel()
    }

    /**
     * Called with the white seekbar's value, which lies in 0..100 once setRange has run. It marks
     * the overall brightness control as manual and sends the new value straight away.
     */
    private val onWhiteBrightnessChangeHandler: (bri : Int) -> Unit = { bri ->
        confirmButton.isEnabled = true
        supplementLightModel?.mixedLightBrightnessRegulatMode = "manual"
        supplementLightModel?.whiteLightBrightness = bri
        saveSupplementLightModel()
    }

    /**
     * Does the same as the white handler but writes irLightBrightness.
     */
    private val onRedBrightnessChangeHandler: (bri : Int) -> Unit = { bri ->
        confirmButton.isEnabled = true
        supplementLightModel?.mixedLightBrightnessRegulatMode = "manual"
        supplementLightModel?.irLightBrightness = bri
        saveSupplementLightModel()
    }

    /**
     * Writes into eventIntelligenceModeCfg. It sets the overall regulation to "auto" and the event
     * config's own regulation to "manual". If that config is null, both writes are skipped but the
     * model is still sent.
     */
    private val onSmartWhiteBrightnessChangeHandler: (bri : Int) -> Unit = { bri ->
        confirmButton.isEnabled = true
        supplementLightModel?.mixedLightBrightnessRegulatMode = "auto"
        supplementLightModel?.eventIntelligenceModeCfg?.whiteLightBrightness =bri
        supplementLightModel?.eventIntelligenceModeCfg?.brightnessRegulatMode = "manual"
        saveSupplementLightModel()
    }

    /**
     * Mirrors the smart white handler for the infrared brightness inside eventIntelligenceModeCfg.
     */
    private val onSmartRedBrightnessChangeHandler: (bri : Int) -> Unit = { bri ->
        confirmButton.isEnabled = true
        supplementLightModel?.mixedLightBrightnessRegulatMode = "auto"
        supplementLightModel?.eventIntelligenceModeCfg?.irLightBrightness = bri
        supplementLightModel?.eventIntelligenceModeCfg?.brightnessRegulatMode = "manual"
        saveSupplementLightModel()
    }

    /**
     * Reacts only to checking, not unchecking. It fills the white seekbar from the top-level
     * whiteLightBrightness if that is set, otherwise from the event config's white brightness. If
     * neither is set, it hides the seekbar. Example: top-level null and event config 60 gives a
     * visible seekbar at 60.
     */
    private val onWhiteColorCheckHandler = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            if(supplementLightModel?.whiteLightBrightness!=null) {
                whiteColorSeekbarLayout.visibility = View.VISIBLE
                whiteColorSeekbar.setSensitityNum(supplementLightModel?.whiteLightBrightness ?: 0)
            }
            else {
              if(supplementLightModel?.eventIntelligenceModeCfg?.whiteLightBrightness != null)
              {
                  whiteColorSeekbarLayout.visibility = View.VISIBLE
                  whiteColorSeekbar.setSensitityNum(supplementLightModel?.eventIntelligenceModeCfg?.whiteLightBrightness?: 0)
              }
                else
                  whiteColorSeekbarLayout.visibility = View.GONE
            }
            redColorSeekbarLayout.visibility = View.GONE
            smartRedSeekbarLayout.visibility = View.GONE
            smartWhiteSeekbarLayout.visibility = View.GONE
            // Unchecking the other boxes fires their listeners with false, and those listeners do
            // nothing on false. This keeps the three listeners from triggering each other in a
            // loop.
            redColorCheckBox.isChecked = false
            smartColorCheckBox.isChecked = false
        }
    }

    /**
     * Uses the same lookup as the white handler: top-level irLightBrightness first, then the event
     * config's infrared value, else the seekbar is hidden.
     */
    private val onRedColorCheckHandler = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            if(supplementLightModel?.irLightBrightness!=null)
            {
                redColorSeekbarLayout.visibility = View.VISIBLE
                redColorSeekbar.setSensitityNum(supplementLightModel?.irLightBrightness ?: 0)
            }
            else {
                if (supplementLightModel?.eventIntelligenceModeCfg?.irLightBrightness != null) {
                    redColorSeekbarLayout.visibility = View.VISIBLE
                    redColorSeekbar.setSensitityNum(
                        supplementLightModel?.eventIntelligenceModeCfg?.irLightBrightness ?: 0
                    )
                } else
                    redColorSeekbarLayout.visibility = View.GONE
            }
            whiteColorSeekbarLayout.visibility = View.GONE
            smartRedSeekbarLayout.visibility = View.GONE
            smartWhiteSeekbarLayout.visibility = View.GONE
            whiteColorCheckBox.isChecked = false
            smartColorCheckBox.isChecked = false
        }
    }

    /**
     * Hides both manual seekbars. It then shows each smart seekbar only if its value in
     * eventIntelligenceModeCfg is non-null, so one, both or neither may appear.
     */
    private val onSmartColorCheckHandler = CompoundButton.OnCheckedChangeListener {_, isChecked ->
        if (isChecked) {
            whiteColorSeekbarLayout.visibility = View.GONE
            redColorSeekbarLayout.visibility = View.GONE
            if(supplementLightModel?.eventIntelligenceModeCfg?.irLightBrightness != null)   {
                smartRedSeekbarLayout.visibility = View.VISIBLE
                smartRedSeekbar.setSensitityNum(supplementLightModel?.eventIntelligenceModeCfg?.irLightBrightness?: 0)

            }
            else {
                smartRedSeekbarLayout.visibility = View.GONE
            }
            if(supplementLightModel?.eventIntelligenceModeCfg?.whiteLightBrightness != null)   {
                smartWhiteSeekbarLayout.visibility = View.VISIBLE
                smartWhiteSeekbar.setSensitityNum(supplementLightModel?.eventIntelligenceModeCfg?.whiteLightBrightness?: 0)
            }
            else
                smartWhiteSeekbarLayout.visibility = View.GONE
            whiteColorCheckBox.isChecked = false
            redColorCheckBox.isChecked = false
        }
    }

    /**
     * Sends the current model again unchanged. It does nothing until a model has been loaded.
     */
    private val onConfirmButtonClickHandler = View.OnClickListener {
        //保存补光灯
        saveSupplementLightModel()
    }


    /**
     * Fetches the model again. The retry area is shown only after a fetch has produced no model.
     */
    private val onRetryTextClickHandler = View.OnClickListener {
        //重新加载补光灯数据
        loadSupplementLightModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_double_light_adjust,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values are read before any fetch, because the fetch and every send use
        // deviceSerial.
        deviceSerial = arguments?.getString("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL") ?: ""
        supplementOpt = arguments?.getString("EXTRA_SUPPLEMENT_OPT") ?:""
        contentLayout = view.findViewById(R.id.ll_content)
        whiteColorSeekbarLayout = view.findViewById(R.id.full_color_night_seekbar_layout)
        redColorSeekbarLayout = view.findViewById(R.id.black_white_night__seekbar_layout)
        smartWhiteSeekbarLayout = view.findViewById(R.id.smart_white_light_seekbar_layout)
        smartRedSeekbarLayout = view.findViewById(R.id.smart_red_light_seekbar_layout)

        whiteLightTitleLayout = view.findViewById(R.id.full_color_night_layout)
        redLightTitleLayout = view.findViewById(R.id.black_white_night_layout)
        smartLightTitleLayout = view.findViewById(R.id.smart_fill_light_layout)

        whiteColorCheckBox = view.findViewById(R.id.full_color_night_cb)
        redColorCheckBox = view.findViewById(R.id.black_white_night_cb)
        smartColorCheckBox = view.findViewById(R.id.smart_fill_light_cb)

        whiteColorSeekbar = view.findViewById(R.id.full_color_night_seekbar)
        redColorSeekbar = view.findViewById(R.id.black_white_night_seekbar)
        smartWhiteSeekbar = view.findViewById(R.id.smart_white_light_seekbar)
        smartRedSeekbar = view.findViewById(R.id.smart_red_light_seekbar)


        titleBar = view.findViewById(R.id.titleBar)
        switchButton = view.findViewById(R.id.fill_light_switch)
        retryLayout = view.findViewById(R.id.ll_retry_layout)
        retryText = view.findViewById(R.id.light_retry_iv)
        confirmButton = view.findViewById(R.id.double_light_btn)
        // Registers the slide listeners on all four seekbars.
        whiteColorSeekbar
            .setmOnSlideSensitityNumListener(onWhiteSlideSensitivityNumListener)
        smartRedSeekbar
            .setmOnSlideSensitityNumListener(onSmartRedSlideSensitivityNumListener)
        smartWhiteSeekbar
            .setmOnSlideSensitityNumListener(onSmartWhiteSlideSensitivityNumListener)
        redColorSeekbar
            .setmOnSlideSensitityNumListener(onRedSlideSensitivityNumListener)

        // Each seekbar reports its value to the matching brightness handler, which updates the
        // model and saves it.
        whiteColorSeekbar
            .setOnGetSensityNumListener { t ->
                onWhiteBrightnessChangeHandler.invoke(t)
            }

        redColorSeekbar
            .setOnGetSensityNumListener { t ->
                onRedBrightnessChangeHandler.invoke(t)
            }

        smartWhiteSeekbar
            .setOnGetSensityNumListener { t ->
                onSmartWhiteBrightnessChangeHandler.invoke(t)
            }

        smartRedSeekbar
            .setOnGetSensityNumListener { t ->
                onSmartRedBrightnessChangeHandler.invoke(t)
            }

        whiteLightTitleLayout.setOnClickListener(onWhiteLightTitleClickHandler)
        redLightTitleLayout.setOnClickListener(onRedLightTitleClickHandler)
        smartLightTitleLayout.setOnClickListener(onSmartLightClickHandler)


        // These listeners must be attached before loadSupplementLightModel. Otherwise the
        // setChecked calls in refreshLightState would not update the seekbars.
        whiteColorCheckBox
            .setOnCheckedChangeListener(onWhiteColorCheckHandler)

        redColorCheckBox
            .setOnCheckedChangeListener(onRedColorCheckHandler)

        smartColorCheckBox
            .setOnCheckedChangeListener(onSmartColorCheckHandler)

        switchButton.setOnClickListener(onSwitchClickHandler)

        confirmButton.setOnClickListener(onConfirmButtonClickHandler)

        retryText.setOnClickListener(onRetryTextClickHandler)

        // Shows the on/off switch row only if "close" is among the supported options.
        view.findViewById<View>(R.id.ll_switch).visibility =
                if(supplementOpt?.contains("close") ?: false)  View.VISIBLE  else  View.GONE

        // Uses the same visibility rules as updateLightLayoutVisibility. That method reapplies
        // them after "close" mode has hidden these sections.
        view.findViewById<View>(R.id.ll_white_light).visibility =
            if((supplementOpt?.contains("whiteLight") ?: false) || (supplementOpt?.contains("colorVuWhiteLight") ?: false)) View.VISIBLE  else  View.GONE

        view.findViewById<View>(R.id.ll_ir_light).visibility =
            if(supplementOpt?.contains("irLight") ?: false)  View.VISIBLE  else  View.GONE

        view.findViewById<View>(R.id.ll_smart_light).visibility =
            if(supplementOpt?.contains("eventIntelligence") ?: false)  View.VISIBLE  else  View.GONE

        //加载初始化补光灯数据
        loadSupplementLightModel()


        titleBar.setTitle(R.string.fill_light_title)
        titleBar.addBackButton()

        // Runs after the fetch is subscribed. Because the result is delivered through the
        // main-thread scheduler, the ranges are already set when refreshLightState fills the
        // seekbars.
        whiteColorSeekbar.setRange(0,100);
        redColorSeekbar.setRange(0,100);
        smartWhiteSeekbar.setRange(0,100);
        smartRedSeekbar.setRange(0,100);
    }


    /**
     * Sends the whole current model to the device, ignoring the result through an empty callback.
     * It returns early if nothing has been loaded yet.
     */
    private fun saveSupplementLightModel() {
        if (null == supplementLightModel) {
            return
        }
        // Captures the non-null model in a val, so the background lambda and the callbacks all use
        // the same reference.
        val model = supplementLightModel!!
        //保存到设备中，保存结果不做处理
        val resultCallback: (Boolean) -> Unit = { }
        // Shows the waiting dialog before every send, which includes each slider change.
        presenter.view.showWaitingDialog()
        val disposable = Observable
            .fromCallable {
                // Runs on an IO thread. Its result is passed to onSendSuccess on the main thread,
                // and any thrown error goes to onSendError.
                presenter.sendSupplementLight(deviceSerial, model)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    presenter.onSendSuccess(resultCallback, deviceSerial, model, it)
                },
                {
                    presenter.onSendError(resultCallback, it)
                }
            )
        // Passes the subscription to the presenter instead of keeping it in the fragment.
        presenter.addSubscription(disposable)
    }

    /**
     * Fetches the model from the device. function1 receives the result on both the success path
     * and the error path.
     */
    private fun loadSupplementLightModel() {
        // Keeps the confirm button disabled until a non-null model arrives.
        confirmButton.isEnabled = false
        //查询设备上补光灯模式的信息
        val function1 = object : Function1<SupplementLightModel?, Unit> {
            override fun invoke(t: SupplementLightModel?) {
                // Replaces the shared model. Every handler afterwards reads and changes this new
                // instance.
                supplementLightModel = t
                //如果查询补光灯模式数据为空，则设置内容显示为GONE
                if (supplementLightModel == null) {
                    contentLayout.visibility = View.GONE
                    confirmButton.isEnabled = false
                    retryLayout.visibility = View.VISIBLE
                } else {
                    contentLayout.visibility = View.VISIBLE
                    confirmButton.isEnabled = true
                    retryLayout.visibility = View.GONE
                }
                //刷新UI
                refreshLightState()
            }
        }
        presenter.view.showWaitingDialog()
        var disposable = Observable
            .fromCallable{
                // Runs on an IO thread with the device serial and the fixed argument 1.
                presenter.fetchSupplementLight(
                    deviceSerial, 1)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               {
                    presenter.onFetchSuccess(function1, it)
                },
               {
                    presenter.onFetchError(function1, it)
                }
            )
        presenter.addSubscription(disposable)
    }


    /**
     * Re-derives each section's visibility from supplementOpt only, using the same rules as
     * onViewCreated. It ignores the current mode.
     */
    private fun updateLightLayoutVisibility() {
        val whiteLightLayout = requireView().findViewById<View>(R.id.ll_white_light)
        whiteLightLayout.visibility =
            if ((supplementOpt?.contains("whiteLight") ?: false) || (supplementOpt?.contains("colorVuWhiteLight") ?: false)) View.VISIBLE else View.GONE
        val irLightLayout = requireView().findViewById<View>(R.id.ll_ir_light)
        irLightLayout.visibility =
            if (supplementOpt?.contains("irLight") ?: false) View.VISIBLE else View.GONE
        val smartLightLayout = requireView().findViewById<View>(R.id.ll_smart_light)
        smartLightLayout.visibility =
            if (supplementOpt?.contains("eventIntelligence") ?: false) View.VISIBLE else View.GONE
    }

    /**
     * Maps the model's mode to the section visibility, the checkbox states and the switch. For
     * example, "irLight" checks only the infrared box, and that box's listener then shows the
     * infrared seekbar.
     */
    private fun refreshLightState() {
        when (supplementLightModel?.supplementLightMode) {
            "close" -> {
                // In "close" mode, all three sections are hidden whatever the options say, and the
                // switch is turned off.
                requireView().findViewById<View>(R.id.ll_white_light).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.ll_ir_light).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.ll_smart_light).visibility =
                    View.GONE
                whiteColorCheckBox.isChecked = false;
                redColorCheckBox.isChecked = false;
                smartColorCheckBox.isChecked = false;
                switchButton.setSwitchState(false,true)
            }
            "whiteLight" , "colorVuWhiteLight"-> {
                // Restores the sections that a previous "close" may have hidden.
                updateLightLayoutVisibility()
                val checkColorVuLight = supplementOpt?.contains("colorVuWhiteLight") ?: false
                whiteColorCheckBox.isChecked = true;
                redColorCheckBox.isChecked = false;
                smartColorCheckBox.isChecked = false;
                switchButton.setSwitchState(true,true)
            }

            "irLight" -> {
                updateLightLayoutVisibility()
                whiteColorCheckBox.isChecked = false;
                redColorCheckBox.isChecked = true;
                smartColorCheckBox.isChecked = false;
                switchButton.setSwitchState(true,true)
            }

            "eventIntelligence" -> {
                updateLightLayoutVisibility()
                whiteColorCheckBox.isChecked = false;
                redColorCheckBox.isChecked = false;
                smartColorCheckBox.isChecked = true;
                switchButton.setSwitchState(true,true)
            }

            else -> {
                // Covers a null model and any mode string not listed above. It clears all three
                // boxes but still shows the switch as on.
                updateLightLayoutVisibility()
                whiteColorCheckBox.isChecked = false;
                redColorCheckBox.isChecked = false;
                smartColorCheckBox.isChecked = false;
                switchButton.setSwitchState(true,true)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
