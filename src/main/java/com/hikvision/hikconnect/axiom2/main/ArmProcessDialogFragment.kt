package com.hikvision.hikconnect.axiom2.main

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListFragment
import java.util.ArrayList

/**
 * The arm process of a panel's areas: opened with a status, an arm way, the keypad code and the area
 * ids of the panel [deviceId], it sends the arm request at once (ArmProcessPresenter) and closes when
 * the panel took it. A refusal is shown as a toast and the dialog stays for another try.
 */
class ArmProcessDialogFragment : DialogFragment(), ArmProcessContract.View {

    private var waitingDialog: ProgressDialog? = null

    /** The panel: the one named in the arguments, else the one the home card list has bound. */
    private val deviceId: String
        get() = arguments?.getString(DEVICE_ID_KEY)
            ?: (parentFragment as? HomeCard2ChannelListFragment)?.axProPresenter?.deviceSerial ?: ""

    val presenter by lazy { ArmProcessPresenter(this, deviceId, arguments?.getInt(STATUS_KEY) ?: 0) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext()).apply {
        waitingDialog = this
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        val args = arguments ?: return
        if (savedStarted) return
        savedStarted = true
        presenter.arm(args.getString(ARM_WAY_KEY) ?: "", args.getString(PWD_KEY), args.getIntegerArrayList(SUB_SYS_IDS_KEY) ?: ArrayList())
    }

    private var savedStarted = false

    override fun onArmFinished() {
        dismissAllowingStateLoss()
    }

    override fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    override fun showWaitingDialog(message: String?) {
        waitingDialog?.setMessage(message)
    }

    override fun dismissWaitingDialog() {
        if (!presenter.isArming) dismissAllowingStateLoss()
    }

    override fun showToast(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    override fun showToast(message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun getContext(): Context? = super.getContext()

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val DEVICE_ID_KEY = "device_id_key"
        const val STATUS_KEY = "status_key"
        const val ARM_WAY_KEY = "arm_way_key"
        const val PWD_KEY = "PWD_KEY"
        const val SUB_SYS_IDS_KEY = "sub_sys_id_list_key"

        /** The arm process of the areas [subSysIds] of the panel [deviceId], armed [armWay] with the keypad code [password]. */
        fun newInstance(status: Int, armWay: String, deviceId: String? = null, password: String? = null, subSysIds: ArrayList<Int>) =
            ArmProcessDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(STATUS_KEY, status)
                    putString(ARM_WAY_KEY, armWay)
                    putString(DEVICE_ID_KEY, deviceId)
                    putString(PWD_KEY, password)
                    putIntegerArrayList(SUB_SYS_IDS_KEY, subSysIds)
                }
            }
    }
}
