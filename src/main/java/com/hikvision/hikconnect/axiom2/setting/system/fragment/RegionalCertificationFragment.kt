/*
 * Shows and edits a device's UK local certification switch and ATP fault send delay time. The
 * fragment loads once its view exists and it is visible. It builds a presenter that requests the
 * current settings, plus the capability when none is cached. Results come back through
 * showUKCertification, which stores both and shows or hides the rows. Tapping the switch or
 * picking a delay sends a changed settings object through the presenter's saveCertification, which
 * redraws the screen on success.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationCap
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationInfo
import com.hikvision.hikconnect.axiom2.util.AlarmTimePickerBuilder
import com.hikvision.hikconnect.axiom2.util.StringUtils

import io.reactivex.Observable

import unnamed.CommonHelpers
import unnamed.R
import unnamed.RegionalCertificationSubscriber

/**
 * [区域认证]模块的fragment
 *
 */
internal class RegionalCertificationFragment : BaseFragment(), View.OnClickListener, RegionalCertificationContract.RegionalCertificationView {
    /**
     * Set once the click listeners are attached and cleared when loading starts. The data
     * therefore loads once per created view, from whichever of onViewCreated or setUserVisibleHint
     * first sees the view ready and visible.
     */
    private var isViewReady = false
    private var presenter: RegionalCertificationPresenter? = null
    private var timePickerDialog: OptionsPickerView<String>? = null
    /**
     * Last values accepted by showUKCertification. The picker reads its preset time and limits
     * from these, while the switch toggle reads the presenter's copy instead.
     */
    private var certificationInfo: UKCertificationInfo? = null
    private var certificationCap: UKCertificationCap? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_regional_certification_axiom2_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.iv_pd).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ly_atp_delay_time).setOnClickListener(this)
        isViewReady = true
        // Handles a fragment that was already visible before its view existed; otherwise
        // setUserVisibleHint starts the load later.
        if (userVisibleHint) {
            loadCertification()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewReady) {
            loadCertification()
        }
    }

    private fun loadCertification() {
        // Cleared before the null-context check, so a load skipped for lack of a context is not
        // retried until the view is created again.
        isViewReady = false
        val context = context
        if (context != null) {
            presenter = RegionalCertificationPresenter(context, this)
            // Inside apply, certificationCap, mDeviceId, view and subscribe resolve to the new
            // presenter. The cap check below therefore looks at the presenter's cached capability,
            // not this fragment's field.
            presenter?.apply {
                view.showWaitingDialog()
                val list = ArrayList<Observable<*>>()
                // 能力集未缓存时才需要请求
                if (certificationCap == null) {
                    list.add(Axiom2HttpUtil.getUKCertificationCap(mDeviceId!!))
                }
                list.add(Axiom2HttpUtil.getUKCertificationResp(mDeviceId!!))
                // Merging sends the capability and settings responses as separate items to one
                // subscriber, in whatever order they complete. With a cached capability, only the
                // settings request runs.
                subscribe(Observable.merge(list),
                        RegionalCertificationSubscriber(this, view))
            }
        }
    }

    override fun showUKCertification(certificationInfo: UKCertificationInfo?, certificationCap: UKCertificationCap?) {
        // Nothing changes unless both values are present, so a partial result leaves the previous
        // display and stored fields as they were.
        if (certificationCap != null && certificationInfo != null) {
            this.certificationCap = certificationCap
            this.certificationInfo = certificationInfo
            if (certificationCap.UKLocalCertificationEnabled != null && certificationInfo.getUKLocalCertificationEnabled() != null) {
                requireView().findViewById<View>(R.id.ly_uk_certi).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ly_pd6662_tip).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_pd).setImageResource(if (certificationInfo.getUKLocalCertificationEnabled() == true) R.drawable.autologin_on else R.drawable.autologin_off)
            } else {
                requireView().findViewById<View>(R.id.ly_uk_certi).visibility = View.GONE
                requireView().findViewById<View>(R.id.ly_pd6662_tip).visibility = View.GONE
            }
            // The delay row is shown only while UK local certification is on. A false or missing
            // switch value hides it even when the device supports the delay.
            if (certificationCap.ATPFaultSendDelayTime != null && certificationInfo.getAtpFaultSendDelayTime() != null && certificationInfo.getUKLocalCertificationEnabled() == true) {
                requireView().findViewById<View>(R.id.ly_atp_delay_time).visibility = View.VISIBLE
                certificationInfo.getAtpFaultSendDelayTime()?.toInt()?.apply {
                    (requireView().findViewById<View>(R.id.tv_atp_delay_time) as TextView).text = StringUtils.formatSeconds(this)
                }

                requireView().findViewById<View>(R.id.ly_atp_delay_tip).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.tv_atp_delay_tip) as TextView).text = "${getString(R.string.ax2_atp_delay_time_des)}\r\n${getString(R.string.ax2_pd6662_configuration)}"
            } else {
                requireView().findViewById<View>(R.id.ly_atp_delay_time).visibility = View.GONE
                requireView().findViewById<View>(R.id.ly_atp_delay_tip).visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_pd) {
            // A missing current value counts as off, so the tap sends on. The current delay time
            // is sent unchanged alongside the toggled switch.
            presenter?.saveCertification(UKCertificationInfo().apply {
                setUKLocalCertificationEnabled(!(presenter?.certificationInfo?.getUKLocalCertificationEnabled()
                        ?: false))
                setAtpFaultSendDelayTime(presenter?.certificationInfo?.getAtpFaultSendDelayTime())
            })
        } else if (view?.id == R.id.ly_atp_delay_time) {
            // The picker is built once and reused. Its maximum comes from the capability known at
            // first open, or 15000 seconds when none is known.
            if (timePickerDialog == null) {
                timePickerDialog = AlarmTimePickerBuilder().run {
                    setContext(getContext())
                    setMaxSeconds((certificationCap?.run { ATPFaultSendDelayTime?.max }
                            ?: 15000)) // ATP故障发送延迟时间，能力集未返回时最大15000秒
                    setTitle(getString(R.string.ax2_atp_delay_time))

                    pickerOptions?.optionsSelectListener = OnOptionsSelectListener { hour, minute, second, v ->
                        onDelayTimePicked(hour, minute, second, v)
                    }
                    build()
                }
            }
            (certificationInfo?.getAtpFaultSendDelayTime() ?: 0).let {
                // Splits the stored seconds, defaulting to 0, into the wheel positions; for
                // example, 3725 seconds gives hour 1, minute 2, second 5.
                val hour = it / 3600
                val minute = (it % 3600) / 60
                val second = it % 60
                timePickerDialog?.setSelectOptions(hour, minute, second)
            }

            timePickerDialog?.show()
        }
    }

    private fun onDelayTimePicked(hour: Int, minute: Int, second: Int, v: View?) {
        // The label lets the save below refer to the combined delay value after the inner apply
        // has changed this.
        CommonHelpers.linearCombine(minute, 60, hour * 3600, second).apply delayTime@{
            // A value below the capability minimum, or below 1800 seconds when none is known,
            // shows a toast naming that minimum and returns from the method without saving.
            if (this < (certificationCap?.run { ATPFaultSendDelayTime?.min } ?: 1800)) {
                getString(R.string.min_time_range_format, StringUtils.formatSeconds(certificationCap?.run {
                    ATPFaultSendDelayTime?.min
                } ?: 1800)).apply {
                    showToast(this)
                }
                return
            }
            // Sends the new delay with the presenter's current switch state, so this save leaves
            // the switch as it is.
            presenter?.saveCertification(UKCertificationInfo().apply {
                setAtpFaultSendDelayTime(this@delayTime)
                setUKLocalCertificationEnabled(presenter?.certificationInfo?.getUKLocalCertificationEnabled())
            })
        }
    }
}
