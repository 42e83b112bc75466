/*
 * Starts device registration for the current device, opening either a wireless receiver selection
 * screen or a plain registration screen. When the session reports register mode capability, the
 * capability is loaded once the view exists and is visible. The results go to an observer that
 * holds this fragment. The chosen device type is read back from the type text view and its tag,
 * and the picker offers the types in selectedDeviceTypes.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.constant.RegisterModeDevTypeEnum
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.setting.system.RegisterModActivity
import com.hikvision.hikconnect.axiom2.setting.system.select.WirelessReceiverSelectActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.GroupLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import unnamed.DeviceTypeItemListener
import unnamed.R
import unnamed.RegisterModeCapObserver

/**
 * 注册模式的fragment
 */
class RegisterModeFragment : BaseFragment() {
    /**
     * A one-shot load gate: true after the listeners are attached, false once loading starts.
     */
    private var isViewReady = false
    val selectedDeviceTypes = mutableListOf<String>()
    private var deviceTypeDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null

    /**
     * Read once when the fragment is created. When false, no capability request is made and the
     * start button is always enabled.
     */
    val isRegisterModeSupported = AppSession.getInstance().registerModeCapSupported

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_table_axiom2_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.startRegisterTv).setOnClickListener(this::onRegisterClick)
        requireView().findViewById<GroupLayout>(R.id.registerDeviceTypeGl).setOnClickListener(this::onDeviceTypeClick)
        // With capability support, the start button stays disabled until a device type text is
        // present.
        requireView().findViewById<TextView>(R.id.startRegisterTv).isEnabled = if (isRegisterModeSupported) {
            requireView().findViewById<TextView>(R.id.registerDeviceTypeTv).text?.isNotEmpty() == true
        } else {
            true
        }
        isViewReady = true
        if (userVisibleHint) {
            loadRegisterMode()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isViewReady) {
            loadRegisterMode()
        }
    }

    private fun loadRegisterMode() {
        isViewReady = false
        if (isRegisterModeSupported) {
            showWaitingDialog()
            val deviceId = AppSession.getInstance().deviceId
            // The request runs on the io scheduler, and results reach the observer on the main
            // thread, where it can touch views.
            Axiom2HttpUtil.getRegisterModeCap(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RegisterModeCapObserver(this))
        }
    }

    private fun onDeviceTypeClick(view: View?) {
        val list = mutableListOf<ActionSheetListDialog.ItemInfo>()
        // Types with no matching enum entry are skipped. Each match adds its localized name and
        // enum name, and the list is sorted by that enum name.
        selectedDeviceTypes.forEach { selectedDeviceType ->
            RegisterModeDevTypeEnum.values().firstOrNull { it.type == selectedDeviceType }?.apply {
                list.add(ActionSheetListDialog.ItemInfo(getString(devType.nameResId), devType.name))
            }
        }
        if (list.size > 1) {
            list.sortBy { it.value }
        }
        // The dialog and its listener are built from the list of the first call that has a
        // context. Later calls show that same dialog, so the list built here only takes effect on
        // that first call.
        if (deviceTypeDialog == null) {
            deviceTypeDialog = if (context == null) {
                return
            } else {
                ActionSheetListDialog(requireContext(), list, DeviceTypeItemListener(this, list))
            }
        }
        deviceTypeDialog?.show()
    }

    fun onRegisterClick(view: View?) {
        // The flow goes to receiver selection only when the device type group is visible and the
        // capability is supported. It passes the type tag when that tag is a String, and null
        // otherwise.
        if (requireView().findViewById<GroupLayout>(R.id.registerDeviceTypeGl).visibility == View.VISIBLE && isRegisterModeSupported) {
            val tag = requireView().findViewById<TextView>(R.id.registerDeviceTypeTv).tag
            WirelessReceiverSelectActivity.start(requireContext(), 2, deviceType = if (tag is String) tag else null)
        } else
            startActivity(Intent(context, RegisterModActivity::class.java))
    }
}
