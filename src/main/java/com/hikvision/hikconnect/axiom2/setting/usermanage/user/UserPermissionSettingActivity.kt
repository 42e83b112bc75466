/*
 * Lets the user edit one user's permissions on the current device and save them to it. onCreate
 * splits the incoming permission list so that the NOTIFICATION entry is held apart and every other
 * entry is shown in a RecyclerView. When a NOTIFICATION entry exists, a header row sums up the
 * notification sub-permissions and opens NotificationPermissionDetailActivity, whose result
 * replaces that sub-list. showList holds the same item objects as userPermissionList, so toggling
 * a row changes the list that is sent back. saveUserPermission turns the checked flags into a
 * UserPermission request and, on success, returns both lists to the caller.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RemotePermission
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.UserPermission
import com.hikvision.hikconnect.axiom2.http.bean.constant.SubUserTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserPermissionEnum
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.PermissionListAdapter
import unnamed.R

/**
 * 权限设置界面
 */
class UserPermissionSettingActivity : BaseActivity() {

    /**
     * These keys name the extras read in onCreate, and the same keys are written into the result
     * intent and into the intent for the detail screen. The request code is matched again in
     * onActivityResult.
     */
    companion object {
        /**
         * 权限列表
         */
        private const val KEY_USER_PERMISSION_LIST = "user_permission_list_key"

        /**
         * 推送通知权限列表
         */
        private const val KEY_NOTIFICATION_PERMISSION_LIST = "notification_permission_list_key"

        /**
         * 权限id
         */
        private const val KEY_USER_PERMISSION_ID = "user_permission_id_key"

        /**
         * 用户id
         */
        private const val KEY_USER_ID = "user_id_key"

        /**
         * 用户类型
         */
        private const val KEY_USER_TYPE = "user_type_key"

        /**
         * 权限级别
         */
        private const val KEY_USER_LEVEL = "user_level_key"

        /**
         * 操作类型
         */
        private const val KEY_USER_OPERATE_TYPE = "user_operate_type_key"

        /**
         * 推送通知权限Request id
         */
        private const val REQUEST_ID_NOTIFICATION_PERMISSION = 2001
    }

    /**
     * 推送通知footer View
     */
    private var notificationFooterView: View? = null

    /**
     * 推送权限详情入口
     */
    private var pushDetailLayout: LinearLayout? = null

    /**
     * 推送权限详情列表
     */
    private var notificationPermissionList: ArrayList<Axiom2UserPermissionInfo>? = null

    /**
     * 已选推送权限摘要
     */
    private var notificationDetailText: TextView? = null

    /**
     * 推送权限Item
     */
    private var notificationPermissionInfo: Axiom2UserPermissionInfo? = null

    /**
     * 权限列表适配器
     */
    private var permissionAdapter: PermissionListAdapter? = null

    /**
     * 原始权限列表
     */
    private lateinit var userPermissionList: ArrayList<Axiom2UserPermissionInfo>

    /**
     * 权限id
     */
    private var userPermissionId: Int = 1

    /**
     * 用户id
     */
    private var userId: Int = 1

    /**
     * 用户权限级别
     */
    private var userLevel: UserLevelEnum? = null
    /**
     * Chooses the target field at save time: 2 writes localPermission, and any other value writes
     * remotePermission.
     */
    private var operateType: Int = 0

    /**
     * 用户类型
     */
    private var userType: String? = null

    /**
     * 实际显示的权限列表
     */
    private val showList: ArrayList<Axiom2UserPermissionInfo> = ArrayList()

    /**
     * 操作员权限能力
     */
    private var operatorPermissionCap: OperatorPermissionCapResp? = IsapiDataCache.cacheMap[OperatorPermissionCapResp::class.java.name] as OperatorPermissionCapResp?

    /**
     * 设备id
     */
    private val deviceId: String = AppSession.getInstance().getDeviceId()

    /**
     * Reads all extras first, then builds the list and the optional header, and only then decides
     * whether the save button is visible. That check needs both showList and
     * notificationPermissionList to be filled already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_permission_setting_axiom2_component)

        // A missing extra gives an empty list, so the lateinit field is always set before any
        // other method reads it.
        userPermissionList = intent.getParcelableArrayListExtra(KEY_USER_PERMISSION_LIST) ?: ArrayList()
        /* NOTIFICATION 项不放入显示列表，单独保存 */
        for (item in userPermissionList) {
            // If more than one NOTIFICATION entry is present, the last one is kept and none of
            // them is shown as a row.
            if (item.permission != UserPermissionEnum.NOTIFICATION) {
                showList.add(item)    // 先把可显示出来的项加入
            } else {
                notificationPermissionInfo = item
            }
        }

        // This may stay null. saveUserPermission and refreshNotificationSummary then skip the
        // sub-list, but openNotificationDetail dereferences it with !!.
        notificationPermissionList = intent.getParcelableArrayListExtra(KEY_NOTIFICATION_PERMISSION_LIST)
        userPermissionId = intent.getIntExtra(KEY_USER_PERMISSION_ID, 1)

        // The extra is an ordinal into UserLevelEnum.values(), so the default 0 selects the first
        // declared constant.
        userLevel = UserLevelEnum.values()[intent.getIntExtra(KEY_USER_LEVEL, 0)]
        operateType = intent.getIntExtra(KEY_USER_OPERATE_TYPE, 0)
        // Replaces the field's initial value of 1, and falls back to -1 when the extra is absent.
        userId = intent.getIntExtra(KEY_USER_ID, -1)
        userType = intent.getStringExtra(KEY_USER_TYPE)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.axiom_permission_config)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        permissionAdapter = PermissionListAdapter(showList)
        // Forwards child clicks to onItemClick, which only reacts to the row layout.
        permissionAdapter?.onItemChildClickListener = { adapter, view, position ->
            onItemClick(adapter!!, view, position)
        }

        // The header views and listeners exist only when a NOTIFICATION entry was found. Without
        // one, pushDetailLayout and notificationDetailText stay null, and the null-safe calls
        // later do nothing.
        if (null != notificationPermissionInfo) {
            // 有推送权限，显示推送权限footer，且要显示出权限详情按钮
            val inflater = LayoutInflater.from(this)
            notificationFooterView = inflater.inflate(R.layout.layout_notification_permission_footer_axiom2_component, null)
            pushDetailLayout = notificationFooterView?.findViewById<LinearLayout>(R.id.push_detail_layout)
            notificationDetailText = notificationFooterView?.findViewById<TextView>(R.id.tv_notification_detail)
            pushDetailLayout?.setOnClickListener { v -> openNotificationDetail(v) }
            // Besides setting the summary text, this syncs the NOTIFICATION entry's checked flag
            // with its sub-list.
            refreshNotificationSummary()
            // Inserts the inflated view as the adapter's header at index 0, before the adapter is
            // attached to the RecyclerView.
            resetFooterView()

        }

        findViewById<RecyclerView>(R.id.recycler_view).adapter = permissionAdapter

        // 使能检测，如果推送权限和普通权限都不可用，则整个Button不显示
        val enableItem = showList.find { item -> item.isEnable }
        // Example: if every shown row is disabled but one notification sub-entry is enabled,
        // hasValidItem becomes true and the button stays visible. The sub-list is checked even
        // when no NOTIFICATION entry exists.
        var hasValidItem = enableItem != null
        if (!hasValidItem) {
            hasValidItem = notificationPermissionList?.find { item -> item.isEnable } != null
        }
        findViewById<Button>(R.id.btn_save).visibility = if (hasValidItem) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_save).setOnClickListener { v -> saveUserPermission(v) }
    }

    /**
     * 保存用户权限，以KeyValue形式一次性上传
     *
     */
    private fun saveUserPermission(v: View) {
        // This local list shadows the field, so select-all marker rows are left out of the upload
        // only. The field list and the returned list still contain them.
        val showList = showList.filter { item -> !item.isSelectAll } // 删除全选标记

        val userPermission = UserPermission()
        val remotePermission = RemotePermission()
        userPermission.id = userPermissionId
        // For an Operator, the user type comes from the cached capability response, so it is null
        // when that cache has no entry. Every other level sends the type passed in the intent.
        if (UserLevelEnum.Operator == userLevel) {
            // 权限级别为操作员时，需要根据能力集来填写用户类型
            userPermission.userType = operatorPermissionCap?.getUserType()?.value
        } else {
            userPermission.userType = userType
        }
        userPermission.userID = userId
        // Each known permission copies its checked flag into the matching RemotePermission setter.
        // Permissions not listed here are not sent.
        for (item in showList) {
            when (item.permission) {
                UserPermissionEnum.LOG_STATE_CHECK ->  // 系统
                    remotePermission.setLogOrStateCheck(item.checked)
                UserPermissionEnum.DISARM -> remotePermission.setSubSysOrZoneDisarm(item.checked)
                UserPermissionEnum.ARM -> remotePermission.setSubSysOrZoneArm(item.checked)
                UserPermissionEnum.PARAM_CONFIG -> remotePermission.setParameterConfig(item.checked)
                UserPermissionEnum.ZONE_BY_PASS -> remotePermission.setZoneBypass(item.checked)
                UserPermissionEnum.ALARM_OUTPUT_UPLOAD ->  // 报警输出/上传
                    remotePermission.setAlarmOutOrUpload(item.checked)
                UserPermissionEnum.RESTART_SHUTDOWN -> remotePermission.setRestartOrShutdown(item.checked)
                UserPermissionEnum.ZONE_BY_PASS_RESET -> remotePermission.setZoneBypassRecover(item.checked)
                UserPermissionEnum.operateOutputs ->  // 操作输出
                    remotePermission.setOperateOutput(java.lang.Boolean.valueOf(item.checked))
                UserPermissionEnum.RESTORE_TAMPER -> remotePermission.setRestoreTamper(item.checked)
                UserPermissionEnum.RESTORE_CONFIRM_ALARM -> remotePermission.setRestoreConfirmedAlarm(item.checked)
                UserPermissionEnum.SUBSYS_MANAGEMENT ->  // 子系统管理
                    remotePermission.setSubSystemManagement(java.lang.Boolean.valueOf(item.checked))

                // Builds the list of sub-user types from the session's remote permission.
                // localOperator is dropped when unchecked and appended when checked but missing.
                // Example: session [A, localOperator] with the row unchecked gives [A], and
                // session [A] with the row checked gives [A, localOperator].
                UserPermissionEnum.ADD_LOCAL_USER -> {
                    // 添加本地用户，未勾选时不包含本地操作员
                    val modifyUserPermissionList = RemotePermission.ModifyUserPermissionList()
                    modifyUserPermissionList.setPermissionList(ArrayList())
                    // If the session has no remote permission, the list starts empty and can only
                    // receive localOperator.
                    val remotePermissionResp = AppSession.getInstance().getRemotePermission()
                    remotePermissionResp?.getUserOfModifyUserPermissionList()?.forEach {
                        if(it == SubUserTypeEnum.localOperator.name && !item.checked) {
                            return@forEach
                        }

                        val userPermission = RemotePermission.UserPermissionItem()
                        userPermission.setSubUserType(it)
                        modifyUserPermissionList.getPermissionList()?.add(userPermission)
                    }

                    // 如果选中本地操作员权限，则构造
                    if(item.checked) {
                        // This local item shadows the loop's item; from here on it is the existing
                        // localOperator entry, or null.
                        val item = modifyUserPermissionList.getPermissionList()?.find { it.getSubUserType() == SubUserTypeEnum.localOperator.name }
                        if(item == null) {
                            val userPermission = RemotePermission.UserPermissionItem()
                            userPermission.setSubUserType(SubUserTypeEnum.localOperator.name)
                            modifyUserPermissionList.getPermissionList()?.add(userPermission)
                        }
                    }

                    // The list is attached whether or not it ended up empty.
                    remotePermission.setUserOfModifyUserPermissionList(modifyUserPermissionList)
                }
                else -> {}
            }
        }
        // Runs only when a NOTIFICATION entry exists. If the sub-list is null, empty event and
        // status objects are still attached.
        if (notificationPermissionInfo != null) {
            // 表示存在推送权限，上传事件权限和上传状态权限

            val statusPermission = RemotePermission.StatusUploadPermissionXML()
            val eventPermission = RemotePermission.EventUploadPermissionXML()
            notificationPermissionList?.forEach {
                when (it.permission) {
                    UserPermissionEnum.ZONE_ALARM ->  // 区域报警
                        eventPermission.setZoneAlarm(it.checked)
                    UserPermissionEnum.EXT_DEV_TAMPER ->  // 外部设备防拆
                        eventPermission.setExternalDeviceTamper(it.checked)
                    UserPermissionEnum.PANEL_TAMPER ->  // 面板防拆
                        eventPermission.setPanelTamper(it.checked)
                    UserPermissionEnum.PANIC_ALARM ->  // 紧急报警
                        eventPermission.setPanicAlarm(it.checked)
                    UserPermissionEnum.MEDICAL_ALARM ->  // 医疗急救
                        eventPermission.setMedicalAlarm(it.checked)
                    UserPermissionEnum.FIRE_ALARM ->  // 火警
                        eventPermission.setFireAlarm(it.checked)

                    //状态
                    UserPermissionEnum.PANEL_POWER_STATUS ->  // 面板电源
                        statusPermission.setPanelPowerStatus(it.checked)
                    UserPermissionEnum.PANEL_COMMUNICATE_STATUS ->  // 面板通信
                        statusPermission.setPanelCommunicateStatus(it.checked)
                    UserPermissionEnum.ZONE_STATUS ->  // 防区状态
                        statusPermission.setZoneStatus(it.checked)
                    UserPermissionEnum.EXT_DEV_STATUS ->  // 外部设备状态
                        statusPermission.setExternalDeviceStatus(it.checked)
                    UserPermissionEnum.SMART_ALARM ->  // 智能警报
                        eventPermission.setSmartAlarm(it.checked)
                    UserPermissionEnum.PANEL_OPERATION ->  // 面板操作
                        eventPermission.setPanelOperation(it.checked)

                    // Video permissions are set directly on remotePermission, not on the upload
                    // objects.
                    UserPermissionEnum.PIRCAM_VIDEO ->  // 人体传感器录像
                        remotePermission.setPircamVideoAndPicture(it.checked)
                    UserPermissionEnum.IPC_VIDEO ->  // IPC录像
                        remotePermission.setIPCVideoAndPicture(it.checked)
                    else -> {}
                }
            }

            // Both objects are attached after the loop, so they carry every flag set from the
            // sub-list.
            remotePermission.setEventUploadPermission(eventPermission)
            remotePermission.setStatusUploadPermission(statusPermission)
        }
        // 操作类型为2时写入本地权限，否则写入远程权限
        if (operateType != 2) {
            userPermission.remotePermission = remotePermission
        } else {
            userPermission.localPermission = remotePermission
        }

        // 请求保存接口
        val single = Axiom2HttpUtil.updateUserPermission(deviceId, userPermission.id, userPermission)
        // The waiting dialog is shown before subscribing and is dismissed in both onNext and
        // onError.
        showWaitingDialog()

        // The request runs on an io thread, and its callbacks come back on the main thread so they
        // can touch views and finish the activity.
        single.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Axiom2Subscriber<ResponseStatus>(this@UserPermissionSettingActivity) {

                    override fun onNext(status: ResponseStatus) {
                        dismissWaitingDialog()
                        // 用户新增或修改完成，回传到调用界面
                        val intent = Intent()
                        // userPermissionList holds the toggled items and the NOTIFICATION flag set
                        // by refreshNotificationSummary. This lets the caller update its state
                        // without reloading.
                        intent.putParcelableArrayListExtra(KEY_USER_PERMISSION_LIST, userPermissionList)
                        if (null != notificationPermissionList) {
                            intent.putParcelableArrayListExtra(KEY_NOTIFICATION_PERMISSION_LIST, notificationPermissionList)
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        dismissWaitingDialog()
                        // The dialog is dismissed first, and Axiom2Subscriber's default error
                        // handling then runs. The screen stays open so the user can retry.
                        super.onError(e)
                    }
                })
    }

    /**
     * position indexes showList, but the adapter's rows include its header. Example: with one
     * header, position 2 is refreshed as adapter row 3. Disabled rows ignore clicks and keep their
     * state.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
        if (view.id === R.id.permission_item_layout) {
            val data = showList[position]
            if (!data.isEnable) {
                return
            }
            data.checked = !data.checked
            adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        }
    }

    /**
     * 打开推送权限设置界面
     *
     */
    private fun openNotificationDetail(v: View) {
        // Sends the current sub-list for editing. Results come back through onActivityResult with
        // the same request code.
        val list = notificationPermissionList!!
        val intent = Intent(this, NotificationPermissionDetailActivity::class.java)
        intent.putParcelableArrayListExtra(KEY_NOTIFICATION_PERMISSION_LIST, list)
        startActivityForResult(intent, REQUEST_ID_NOTIFICATION_PERMISSION)
    }

    /**
     * 刷新推送权限摘要
     */
    private fun refreshNotificationSummary() {
        // Joins the names of the checked sub-entries. Example: entries A and B checked gives "A,
        // B", and nothing checked shows the ax2_none string.
        val sb = StringBuilder()
        notificationPermissionList?.forEach {
            if(it.checked) {
                if(sb.isNotEmpty()) {
                    sb.append(", ")
                }

                sb.append(it.name)
            }
        }
        // The NOTIFICATION entry counts as checked only when at least one sub-entry is checked, so
        // the list returned on save follows the sub-selection.
        notificationPermissionInfo?.checked = sb.isNotEmpty()

        if(sb.isEmpty()) {
            notificationDetailText?.setText(R.string.ax2_none)
        } else {
            notificationDetailText?.text = sb.toString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results are ignored.
        if (requestCode == REQUEST_ID_NOTIFICATION_PERMISSION && resultCode == Activity.RESULT_OK) {
            val list = data?.getParcelableArrayListExtra<Axiom2UserPermissionInfo>(KEY_NOTIFICATION_PERMISSION_LIST)
            if (list != null) {
                // The contents are replaced in place, so the same list object is kept for later
                // saves and detail launches.
                notificationPermissionList?.clear()
                notificationPermissionList?.addAll(list)

                refreshNotificationSummary()

            }
        }
    }

    /**
     * Keeps exactly one notification view at the top of the header. If the header already has
     * children, its first child is swapped for the view; otherwise the view is added as a new
     * vertical header at index 0.
     */
    private fun resetFooterView() {
        if (permissionAdapter != null) {
            val headerLayout = permissionAdapter?.headerLayout
            if (headerLayout != null && headerLayout.childCount > 0) {
                headerLayout.removeViewAt(0)
                headerLayout.addView(notificationFooterView, 0)
            } else {
                permissionAdapter?.addHeaderView(notificationFooterView, 0, LinearLayout.VERTICAL)
            }
        }
    }
}
