/*
 * Shows one alarm-panel user's details and lets the viewer edit them: name, type, keypad and
 * duress passwords, enable state, validity period, subsystems, permissions, cards and remote
 * controls. onCreate picks a V1 or V2 presenter, which loads the data and calls back through the
 * UserDetailContract.View2 methods here to fill the screen. Most edits copy the presenter's
 * cloudUserManageResp into a request through generateReq, change one field and pass it to
 * presenter.saveUser with an integer tag. Child screens report back through onActivityResult, and
 * card or remote-control changes arrive as EventBus events. Both paths update the presenter's
 * lists in place and then redraw.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.add.device.AddDeviceActivity
import com.hikvision.hikconnect.axiom2.add.qrcode.activity.QrCodeCaptureActivity
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.eventbus.RefreshCardEvent
import com.hikvision.hikconnect.axiom2.eventbus.RefreshRemoteCtrlEvent
import com.hikvision.hikconnect.axiom2.extdev.RemoteCtrlSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.DeleteCloudUserReq
import com.hikvision.hikconnect.axiom2.http.bean.ScheduleOperationInfo
import com.hikvision.hikconnect.axiom2.http.bean.TemporaryLocalOperator
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.setting.system.select.WirelessReceiverSelectActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.card.CardSettingActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_user_detail_axiom2_component.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import unnamed.AppSession
import unnamed.AxproLogUtil
import unnamed.CardListAdapter
import unnamed.CommonHelpers
import unnamed.DeleteUserSubscriber
import unnamed.IsapiDataCache
import unnamed.PasswordDialog
import unnamed.PermissionInfo
import unnamed.PermissionTagAdapter
import unnamed.R
import unnamed.RemoteCtrlAdapter
import unnamed.SpaceItemDecoration
import unnamed.SubsysSelectListener
import unnamed.SubsysTagAdapter
import unnamed.UserDetailInfo

internal class UserDetailActivity : BaseActivity(), UserDetailContract.View2 {

    /**
     * Set in onCreate before any other use. It comes from the intent, or the signed-in user's name
     * when the extra is missing or empty. It is passed to notifyUserChanged after each
     * child-screen or event update.
     */
    private lateinit var mUserName: String

    internal var presenter: UserDetailPresenter? = null
    private var keypadDialog: PasswordDialog? = null
    private var duressDialog: PasswordDialog? = null
    /**
     * Level of the person using the app, worked out in onCreate. targetLevel is the level of the
     * user being shown.
     */
    private var currentLevel: UserLevelEnum? = null
    private var targetLevel: UserLevelEnum? = null

    private var cardAdapter: CardListAdapter? = null
    private var remoteCtrlAdapter: RemoteCtrlAdapter? = null
    private var deleteButton: Button? = null
    /**
     * startTime and endTime hold validity bounds as "yyyy/MM/dd HH" text. showUserDetail fills
     * them from the device's UTC times, and the validity-period screen's result overwrites them.
     * onValidityPeriodClick sends them back to that screen.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    private var maxValidTime: Int? = null
    private val axiom2Service: Axiom2Service = ARouter.getInstance().navigation(Axiom2Service::class.java)

    init {
        // 读取缓存的主机能力
        IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_axiom2_component)
        // The "user_name_key" extra wins. Only a missing or empty value falls back to the name in
        // getHCUserInfo, and when that is also null the name ends up empty.
        mUserName = intent.getStringExtra("user_name_key") ?: ""
        if (mUserName.isEmpty()) {
            mUserName = axiom2Service.getHCUserInfo()?.userName ?: ""
        }
        val userId = intent.getIntExtra("user_id_key", 0)
        val userType = intent.getStringExtra("user_type_key") ?: ""
        val showNakedKeys = intent.getBooleanExtra("single_key_pad_key", false)
        intent.getIntExtra("user_operate_type_key", 3)
        // Enum.valueOf throws IllegalArgumentException for any string that is not a constant name,
        // so callers must put a UserLevelEnum name under "user_type_key". The empty default fails
        // the same way.
        targetLevel = UserLevelEnum.valueOf(userType)
        // An app type of 2 makes the viewer an Installer, whatever the session says. Otherwise an
        // operator session gives Operator and anything else gives Administrator.
        currentLevel = when {
            axiom2Service.getAppType() == 2 -> UserLevelEnum.Installer
            AppSession.getInstance().isOperator -> UserLevelEnum.Operator
            else -> UserLevelEnum.Administrator
        }
        //根据配置文件判断用V1还是V2接口，控制屏蔽功能
        presenter = if (AppSession.getInstance().isSupportV2()) {
            UserDetailPresenterV2(this, this, targetLevel!!, currentLevel!!, mUserName, userId, showNakedKeys)
        } else {
            UserDetailPresenter(this, this, targetLevel!!, currentLevel!!, mUserName, userId, showNakedKeys)
        }
        title_bar.setTitleRes(R.string.axiom_user_info)
        title_bar.addBackButton()
        rv_card.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Remote controls are laid out two per row. The manager below turns off vertical scrolling
        // for that grid.
        rv_remote_ctrl.layoutManager = CardGridLayoutManager(this, 2)
        rv_remote_ctrl.addItemDecoration(SpaceItemDecoration(this))
        ly_keypad.setOnClickListener { onKeypadClick(it) }
        ly_duress.setOnClickListener { onDuressClick(it) }
        iv_edit.setOnClickListener { onEditClick(it) }
        iv_edit_subsys.setOnClickListener { onEditSubsysClick(it) }
        iv_enable_user.setOnClickListener { onEnableClick(it) }
        iv_add_card.setOnClickListener { onAddCardClick(it) }
        iv_add_remote_ctrl.setOnClickListener { onAddRemoteCtrlClick(it) }
        // Registered before the first fetch so card and remote-control events are not lost.
        // onDestroy unregisters to pair with this call.
        EventBus.getDefault().register(this)
        presenter?.fetchUserDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens change nothing, so no refresh or notify happens for
        // them.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_USER_PERMISSION -> {
                // 处理权限设置返回
                val userPermissionList = data?.getParcelableArrayListExtra<Axiom2UserPermissionInfo>("user_permission_list_key")
                val notificationPermissionList = data?.getParcelableArrayListExtra<Axiom2UserPermissionInfo>("notification_permission_list_key")
                userPermissionList?.let {
                    presenter?.let { presenter ->
                        presenter.permissionBuffer.clear()
                        presenter.permissionList.clear()
                        presenter.permissionList.addAll(it.filter { info ->
                            //判断是否是全部事件模拟出来的数据，如果是，过滤删除，否则，显示到界面上
                            !info.isSelectAll
                        })
                        // A missing notification list keeps the presenter's current extra
                        // permissions. Only a returned list replaces them.
                        if (notificationPermissionList != null) {
                            presenter.extraPermissions?.clear()
                            presenter.extraPermissions?.addAll(notificationPermissionList)
                        }
                        presenter.view.showUserPermissions(presenter.permissionList)
                        presenter.setDeleteResult(false)
                    }
                }
            }
            REQUEST_CODE_VALIDITY_PERIOD -> {
                startTime = data?.let {
                    data.getStringExtra("temporary_start_time")
                }
                endTime = data?.let {
                    data.getStringExtra("temporary_end_time")
                }

                // The request is built only when the screen returned both bounds. If
                // cloudUserManageResp is null, generateReq is skipped and nothing is saved.
                if (startTime?.isNotEmpty() == true && endTime?.isNotEmpty() == true) {
                    presenter?.let { presenter ->
                        val startTimes = startTime
                        val endTimes = endTime

                        val cloudUserManageReq = presenter.cloudUserManageResp?.generateReq()
                        cloudUserManageReq?.run {
                            // A request with no operate type is sent with type 2, the same default
                            // the password listeners apply.
                            if (cloudUserManageReq.cloudUserManage?.userOperateType == null) {
                                cloudUserManageReq.cloudUserManage?.userOperateType = 2
                            }
                            val temporaryLocalOperator = TemporaryLocalOperator()
                            temporaryLocalOperator.enabled = true
                            val scheduledOperationInfo =
                                    ScheduleOperationInfo()
                            // Parsing and formatting both use the default time zone, so the hour
                            // digits are copied as they are and "+00:00" is added as literal text.
                            // For example, text ending " 08" becomes "...T08:00:00+00:00". If the
                            // text cannot be parsed, the bound is sent as an empty string.
                            var startTimeFormat = ""
                            if (startTimes!!.isNotEmpty()) {
                                try {
                                    val date = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).parse(startTimes)
                                    if (date != null) {
                                        startTimeFormat = DateFormat.format("yyyy-MM-dd'T'HH:00:00'+00:00'", date.time).toString()
                                        AxproLogUtil.debug("date", "time format to iso:$startTimeFormat")
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                            }
                            scheduledOperationInfo.beginTime = startTimeFormat

                            var endTimeFormat = ""
                            if (endTimes!!.isNotEmpty()) {
                                try {
                                    val date = SimpleDateFormat("yyyy/MM/dd HH", Locale.ENGLISH).parse(endTimes)
                                    if (date != null) {
                                        endTimeFormat = DateFormat.format("yyyy-MM-dd'T'HH:00:00'+00:00'", date.time).toString()
                                        AxproLogUtil.debug("date", "time format to iso:$endTimeFormat")
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                            }
                            scheduledOperationInfo.endTime = endTimeFormat
                            val list: MutableList<ScheduleOperationInfo> = mutableListOf()
                            list.add(scheduledOperationInfo)
                            temporaryLocalOperator.scheduledOperationList = list
                            cloudUserManageReq.cloudUserManage?.temporaryLocalOperator = temporaryLocalOperator
                            // The temporary operator always carries one schedule entry, is always
                            // enabled, and is saved with tag 5.
                            presenter.saveUser(cloudUserManageReq, 5)
                        }
                    }
                }
            }
            // Returning from card settings reloads the user from the device rather than patching
            // local lists. It also reports the change under mUserName.
            REQUEST_CODE_CARD_SETTING -> {
                presenter?.fetchUserDetail()
                notifyUserChanged(mUserName)
                return
            }
            REQUEST_CODE_REMOTE_CTRL_SETTING -> {
                presenter?.fetchUserDetail()
                notifyUserChanged(mUserName)
            }
            else -> {
                presenter?.fetchUserDetail()
                notifyUserChanged(mUserName)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCardEvent(event: RefreshCardEvent) {
        presenter?.let { presenter ->
            if (event.isDelete) {
                // Only the last entry with the event's id is removed. indexOfLast gives -1 when
                // none matches, and then the list is left as it is.
                presenter.cardItems.indexOfLast { accessItem -> accessItem.id == event.id }.let { index ->
                    if (index > -1) {
                        presenter.cardItems.removeAt(index)
                    }
                }
            } else {
                if (event.item != null) {
                    // The list gets a copy() of the event's item, not the instance carried by the
                    // event.
                    presenter.cardItems.add(event.item!!.copy())
                }
            }
            // The add-card button is offered only when the card-mode capability carries a userID
            // and the viewer is not an Operator. A missing capability hides it.
            presenter.view.showLocalPermissions(presenter.cardItems, presenter.cardModeCapResp?.cardMode?.let { it.userID != null && presenter.myUserLevel != UserLevelEnum.Operator } ?: false)
        }
        notifyUserChanged(mUserName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRemoteCtrlEvent(event: RefreshRemoteCtrlEvent) {
        presenter?.let { presenter ->
            if (event.isDelete) {
                presenter.remoteCtrlItems.indexOfLast { accessItem -> accessItem.id == event.id }.let { index ->
                    if (index > -1) {
                        presenter.remoteCtrlItems.removeAt(index)
                    }
                }
            } else {
                if (event.item != null) {
                    presenter.remoteCtrlItems.add(event.item!!.copy())
                }
            }
            // Remote controls follow the same rule as cards, but use the remote-control mode
            // capability.
            presenter.view.showPermissions(presenter.remoteCtrlItems, presenter.remoteCtrlModCapResp?.remoteCtrlModeCap?.let { it.userID != null && presenter.myUserLevel != UserLevelEnum.Operator } ?: false)
        }
        notifyUserChanged(mUserName)
    }

    override fun showUserDetail(info: UserDetailInfo) {
        ly_enable.visibility = if (info.showEnable) View.VISIBLE else View.GONE
        iv_enable_user.setImageResource(if (info.enabled == true) R.drawable.autologin_on else R.drawable.autologin_off)

        // Editors see both edit icons. Others keep the permission edit icon unless the operate
        // type is 2, and never get the subsystem icon.
        if (info.canEdit) {
            iv_edit.visibility = View.VISIBLE
            iv_edit_subsys.visibility = View.VISIBLE
        } else {
            iv_edit.visibility = if (info.userOperateType != 2) View.VISIBLE else View.GONE
            iv_edit_subsys.visibility = View.GONE
        }
        ly_content.visibility = View.VISIBLE
        if (info.userNo != null) {
            tv_user_no.visibility = View.VISIBLE
            tv_user_no.text = info.userNo?.toString()
        } else {
            tv_user_no.visibility = View.GONE
        }
        // Operate type 2 shows single, temporary or local user instead of the level name. Single
        // user takes priority over temporary.
        if (info.userOperateType != 2) {
            tv_type.setText(info.userLevel.resId)
        } else {
            if (info.isSingleUser) {
                tv_type.setText(R.string.ax2_single_user)
            } else {
                if (info.isTemporaryUser) {
                    if (info.startTime != null) {
                        // The device time is read as UTC and printed in UTC. The shown hour is
                        // therefore the device's UTC hour: 08:00Z shows as "... 08".
                        val worldCalendar = DateTime(info.startTime!!, DateTimeZone.UTC).toCalendar(Locale.getDefault())
                        val d3 = Date(worldCalendar.timeInMillis)
                        val sdf = SimpleDateFormat("yyyy/MM/dd HH")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        var date = ""
                        try {
                            date = sdf.format(d3)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        AxproLogUtil.debug("date", "startformat:$date")
                        startTime = date
                    }
                    if (info.endTime != null) {
                        val worldCalendar = DateTime(info.endTime!!, DateTimeZone.UTC).toCalendar(Locale.getDefault())
                        val d3 = Date(worldCalendar.timeInMillis)
                        val sdf = SimpleDateFormat("yyyy/MM/dd HH")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        var date = ""
                        try {
                            date = sdf.format(d3)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        AxproLogUtil.debug("date", "endformat:$date")
                        endTime = date
                    }
                    // The period text is shown only once both bounds exist. An earlier value stays
                    // on screen if one bound is absent this time.
                    if (startTime?.isNotEmpty() == true && endTime?.isNotEmpty() == true) {
                        tv_validity_period.text = "$startTime\n$endTime"
                    }
                    // Stored for onValidityPeriodClick, which passes it to the validity-period
                    // screen.
                    maxValidTime = info.maxValidTime
                    tv_type.text = getString(R.string.ax2_temporary_user)
                } else {
                    tv_type.setText(R.string.ax2_localuser)
                }
            }
        }

        ly_keypad.visibility = if (info.showEnable) View.VISIBLE else View.GONE
        ly_keypad.visibility = if (info.showKeypadPwd) View.VISIBLE else View.GONE
        ly_duress.visibility = if (info.showDuressPwd) View.VISIBLE else View.GONE
        ly_validity_period.visibility = if (info.isTemporaryUser) View.VISIBLE else View.GONE
        ly_validity_period.setOnClickListener { onValidityPeriodClick(it) }
        if (info.isKeypadPwdInvalid) {
            tv_keypad_pwd_invalid.setText(R.string.ax2_invalid_keypad_pwd)
        } else {
            tv_keypad_pwd_invalid.setText("")
        }
        if (info.isDuressPwdInvalid) {
            tv_duress_pwd_invalid.setText(R.string.ax2_invalid_keypad_pwd)
        } else {
            tv_duress_pwd_invalid.setText("")
        }

        // The special naming rule applies only when the shown user is the signed-in account. Every
        // other user goes through setNameText.
        if (info.userName == ARouter.getInstance().navigation(Axiom2Service::class.java).getHCUserInfo()?.userName) { //判断当前是本用户名
            //1. 登录模式为2且有账号名时，优先显示昵称
            if (ARouter.getInstance().navigation(Axiom2Service::class.java).getLoginMode() == 2 && info.lastName != null) {
                if (info.nickname != null) {
                    tv_name.text = info.nickname
                } else {
                    tv_name.text = info.lastName
                }
            } else { //2. 其他情况按昵称、名、姓、用户名的顺序显示
                setNameText(info)
            }
        } else {
            setNameText(info)
        }
    }

    /**
     * Picks the first non-empty name in this order: nickname, first name, last name, then the user
     * name. For example, an empty nickname and a first name of "A" show "A". If all three are
     * empty, the user name is shown.
     */
    private fun setNameText(info: UserDetailInfo) {
        var userName = info.userName
        val firstName = info.firstName
        val lastName = info.lastName
        val nickname = info.nickname
        if (nickname.isNullOrEmpty().not()) userName = nickname!!
        else if (firstName.isNullOrEmpty().not()) userName = firstName!!
        else if (lastName.isNullOrEmpty().not()) userName = lastName!!
        tv_name.text = userName
    }

    /**
     * Shows the validity text again from the stored bounds. A period just set through
     * onActivityResult appears here once both bounds are non-empty.
     */
    override fun onPermissionUpdated() {
        if (startTime?.isNotEmpty() == true && endTime?.isNotEmpty() == true) {
            tv_validity_period.text = "$startTime\n$endTime"
        }
    }

    override fun onModified() {
        tv_keypad_pwd_invalid.setText("")
    }

    override fun onDeleted() {
        tv_duress_pwd_invalid.setText("")
    }

    /**
     * Shows the keypad password dialog. It is built on the first call and reused after that, so
     * min and max from later calls do not change it. LengthFilter(max) caps what can be typed,
     * while KeypadPasswordListener rejects input shorter than min.
     */
    override fun showProgress(min: Int, max: Int) {
        if (keypadDialog == null) {
            keypadDialog = with(PasswordDialog(this, KeypadPasswordListener(
                    min, this)
            )) {
                val requireLengthFormat = this@UserDetailActivity.getString(R.string.axiom_keyboard_pwd_tip, min, max)
                setNegativeText(R.string.hc_public_cancel)
                setPositiveText(R.string.hc_public_ok)
                setTip(requireLengthFormat)
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
                dialog.setTitle(R.string.ax2_keypad_pwd)
                create()
                this
            }
        }
        keypadDialog?.show(null)
    }

    /**
     * Same pattern for the duress password dialog: built once, with the maximum length enforced in
     * the input and the minimum enforced by DuressPasswordListener.
     */
    override fun showCount(min: Int, max: Int) {
        if (duressDialog == null) {
            duressDialog = with(PasswordDialog(this, DuressPasswordListener(
                    min, this)
            )) {
                val requireLengthFormat = this@UserDetailActivity.getString(R.string.axiom_keyboard_pwd_tip, min, max)
                setPositiveText(R.string.hc_public_ok)
                setNegativeText(R.string.hc_public_cancel)
                dialog.setTitle(R.string.ax2_duress_pwd)
                setTip(requireLengthFormat)
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                inputFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
                create()
                this
            }
        }
        duressDialog?.show(null)
    }

    /**
     * Only stores the result for the caller and does not finish the activity. The user name and
     * delete flag reach the caller whenever the activity closes.
     */
    override fun showNameInfo(userName: String, isDeleteResult: Boolean) {
        val intent = Intent()
        intent.putExtra("user_name_key", userName)
        intent.putExtra("is_delete_key", isDeleteResult)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The deleteButton check keeps repeated load errors from adding more than one delete button to
     * the title bar.
     */
    override fun onLoadError() {
        if (deleteButton == null) {
            deleteButton = title_bar.addRightButton(R.drawable.title_delete) { onDeleteClick(it) }
        }
    }

    override fun showCloudPermissions(permissions: List<UserDetailInfo.PermissionEntry>, permissionCap: AdminPermissionCapResp.RemotePermissionCap?) {
        ly_subsys.visibility = View.VISIBLE
        if (permissions.isNotEmpty()) {
            // A subsystem with no name gets a generic label built from its id.
            val subsysList = permissions.map { entry ->
                var subsys = entry.name
                if (subsys.isNullOrEmpty()) {
                    subsys = getString(R.string.subsystem_name_format, entry.id)
                }
                subsys!!
            }.toMutableList()
            subsys_tag_layout.visibility = View.VISIBLE
            subsys_tag_layout.setAdapter(SubsysTagAdapter(this, subsysList))
        } else {
            subsys_tag_layout.visibility = View.GONE
        }
        subsysItems.clear()
        var isSelectAll = true
        val min = permissionCap?.subSystemNo?.min ?: 0
        val max = permissionCap?.subSystemNo?.max ?: 0
        // Builds the subsystem picker's items from the capability range. A missing capability
        // gives the range 0..0. Selected ids are added checked, unselected enabled ones unchecked,
        // and unselected disabled ones are left out. Example: range 1..3, user has 2, subsystem 1
        // enabled, subsystem 3 disabled. The items are then subsystem 1 unchecked and subsystem 2
        // checked, with no entry for 3.
        for (subsysNo in min..max) {
            val selectedSubsys = permissions.find { entry -> entry.id == subsysNo }
            val allSubsys = AppSession.getInstance().getSubsysConfig(subsysNo)
            var subsysName = allSubsys?.subSys?.name
            if (subsysName == null) {
                subsysName = getString(R.string.subsystem_name_format, subsysNo)
            }
            if (selectedSubsys != null) {
                subsysItems.add(MultiSelectDialog.ItemInfo(subsysName, true, true, false, subsysNo))
            } else if (allSubsys?.subSys?.enabled == true) {
                isSelectAll = false
                subsysItems.add(MultiSelectDialog.ItemInfo(subsysName, false, true, false, subsysNo))
            }
        }
        // A synthetic "select all" entry with id -100 always goes first. It is checked only when
        // no enabled subsystem is left unselected; in the example above it stays unchecked.
        if (isSelectAll) {
            subsysItems.add(0, MultiSelectDialog.ItemInfo(getString(R.string.select_all), true, true, true, -100))
        } else {
            subsysItems.add(0, MultiSelectDialog.ItemInfo(getString(R.string.select_all), false, true, true, -100))
        }
        // The count is the number of subsystems the user holds, not the number of items in the
        // picker.
        tv_subsys_count.text = permissions.size.toString()
    }

    override fun showUserPermissions(permissions: List<Axiom2UserPermissionInfo>) {
        if (permissions.isNotEmpty()) {
            //过滤掉未选中的list数据
            val list = permissions.filter { permission ->
                permission.checked
            }.map { checkedInfo ->
                PermissionInfo(getString(checkedInfo.permission!!.resId), checkedInfo.permission!!.configSort)
            }.toMutableList()
            tag_permission.visibility = View.VISIBLE
            tag_permission.setAdapter(PermissionTagAdapter(this, list))
        } else {
            tag_permission.visibility = View.GONE
        }
    }

    override fun showLocalPermissions(permissions: List<UserDetailInfo.AccessItem>, isVisible: Boolean) {
        ly_card.visibility = View.VISIBLE
        // The adapter is created once with the first list it gets. Later calls only notify it, so
        // updates show only when that same list is changed in place, as refreshCardEvent does with
        // presenter.cardItems.
        if (cardAdapter == null) {
            cardAdapter = CardListAdapter(permissions, this)
            cardAdapter!!.setOnItemClickListener { baseRecyclerAdapter, v, position ->
                onCardItemClick(baseRecyclerAdapter, v, position)
            }
            cardAdapter!!.setEmptyView(R.layout.user_card_empty_layout_axiom2_component, ly_card)
            rv_card.adapter = cardAdapter
        } else {
            cardAdapter!!.notifyDataSetChanged()
        }
        tv_card_count.text = permissions.size.toString()
        if (isVisible) {
            iv_add_card.visibility = View.VISIBLE
        } else {
            iv_add_card.visibility = View.GONE
        }
    }

    /**
     * Remote-control version of showLocalPermissions. It uses the same create-once adapter and the
     * same rule for the add button.
     */
    override fun showPermissions(permissions: List<UserDetailInfo.AccessItem>, isVisible: Boolean) {
        ly_remote_ctrl.visibility = View.VISIBLE
        if (remoteCtrlAdapter == null) {
            remoteCtrlAdapter = RemoteCtrlAdapter(permissions)
            remoteCtrlAdapter!!.setOnItemClickListener { baseRecyclerAdapter, v, position ->
                onRemoteCtrlItemClick(baseRecyclerAdapter, v, position)
            }
            remoteCtrlAdapter?.setEmptyView(R.layout.user_remote_ctrl_empty_layout_axiom2_component, ly_remote_ctrl)
            rv_remote_ctrl.adapter = remoteCtrlAdapter
        } else {
            remoteCtrlAdapter?.notifyDataSetChanged()
        }
        tv_remote_ctrl_count.text = permissions.size.toString()
        if (isVisible) {
            iv_add_remote_ctrl.visibility = View.VISIBLE
        } else {
            iv_add_remote_ctrl.visibility = View.GONE
        }
    }

    override fun onEnableChanged(enabled: Boolean) {
        iv_enable_user.setImageResource(if (enabled) R.drawable.autologin_on else R.drawable.autologin_off)
    }

    fun onKeypadClick(view: View) {
        presenter?.loadPasswordRange(2)
    }

    fun onDuressClick(view: View) {
        presenter?.loadPasswordRange(3)
    }

    fun onEditClick(view: View) {
        // The buffer is seeded from permissionList only when empty, so edits returned earlier are
        // sent back to the settings screen.
        presenter?.let { presenter ->
            if (presenter.permissionBuffer.isEmpty()) {
                presenter.permissionBuffer.addAll(presenter.permissionList)
            }
            val permissions = presenter.permissionBuffer
            val userPermissionId = presenter.userPermission?.id
            val userLevel = presenter.userLevel.ordinal
            val userOperateType = presenter.cloudUserManageResp?.getCloudUserManage()?.getUserOperateType()
            val targetUserId = presenter.userPermission?.userID
            val userType = presenter.userPermission?.userType

            presenter.context.also { context ->
                val extraPermission = presenter.extraPermissions
                Intent(context, UserPermissionSettingActivity::class.java).also { intent ->
                    intent.putParcelableArrayListExtra("user_permission_list_key", permissions)
                    intent.putExtra("user_permission_id_key", userPermissionId)
                    intent.putExtra("user_level_key", userLevel)
                    intent.putExtra("user_operate_type_key", userOperateType)
                    intent.putExtra("user_id_key", targetUserId)
                    intent.putExtra("user_type_key", userType)
                    // The notification list is sent only when the presenter has one.
                    // onActivityResult reads it back under the same key.
                    if(extraPermission != null){
                        intent.putParcelableArrayListExtra("notification_permission_list_key",extraPermission)
                    }
                }.also { intent ->
                    (context as Activity).startActivityForResult(intent, REQUEST_CODE_USER_PERMISSION)
                }
            }
        }
    }

    fun onValidityPeriodClick(view: View) {
        val intent = Intent(this,ValidityPeriodActivity::class.java)
        //传递之前选择的有效时间
        intent.putExtra("temporary_start_time",startTime)
        intent.putExtra("temporary_end_time",endTime)
        intent.putExtra("temporary_max_valid_time",maxValidTime)
        startActivityForResult(intent, REQUEST_CODE_VALIDITY_PERIOD)
    }


    fun onEditSubsysClick(view: View) {
        // The dialog is built on first use with the subsysItems list instance, which
        // showCloudPermissions clears and refills.
        if (subsysDialog == null) {
            subsysDialog = MultiSelectDialog<MultiSelectDialog.ItemInfo>(this, subsysItems)
            val string = getString(R.string.axiom_LinkageSubSys)
            subsysDialog!!.setTitleText(string)
            subsysDialog?.setOnConfirmListener(SubsysSelectListener(this))
        }
        subsysDialog?.show()
    }

    /**
     * Flips the stored enabled flag, treating a missing value as false so the first toggle
     * enables. The change is saved with tag 4, and nothing is sent when there is no response to
     * copy.
     */
    fun onEnableClick(view: View) {
        presenter?.let { presenter ->
            presenter.cloudUserManageResp?.generateReq()?.apply {
                cloudUserManage?.enabled = !(presenter.cloudUserManageResp?.cloudUserManage?.enabled ?: false)
            }?.also {
                presenter.saveUser(it, 4)
            }
        }
    }

    fun onAddCardClick(view: View) {
        presenter?.let { presenter ->
            if (AppSession.getInstance().needSelectReceiver) {
                WirelessReceiverSelectActivity.start(presenter.context, 1, userId = presenter.targetUserId)
            } else {
                AddDeviceActivity.start(presenter.context, null, null, ExtDevType.Card.name, userId = presenter.targetUserId)
            }
        }
    }

    fun onAddRemoteCtrlClick(view: View) {
        presenter?.let { presenter ->
            presenter.context.also { context ->
                val userId = presenter.targetUserId
                Intent(context, QrCodeCaptureActivity::class.java).also {
                    it.putExtra("extra_add_remote_ctrl", true)
                    // The user id is added only when known, so the capture screen may get no user
                    // id at all.
                    if (userId!= null) {
                        it.putExtra("user_id_key", userId)
                    }
                }.also {
                    context.startActivity(it)
                }
            }
        }
    }

    fun onDeleteClick(view: View) {
        val builder = AlertDialog.Builder(this)
                .setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.hc_public_ok, ::onDeleteConfirmed)
        CommonHelpers.showNegativeDialog(builder, R.string.hc_public_cancel, null)
    }

    /**
     * Deletes by user name, with a single entry taken from the loaded cloud user. The waiting
     * dialog is shown before the call, and DeleteUserSubscriber receives the outcome.
     */
    fun onDeleteConfirmed(di: DialogInterface, i: Int) {
        presenter?.let { presenter ->
            val req = DeleteCloudUserReq()
            req.patchDelete = DeleteCloudUserReq.PatchDelete()
            req.patchDelete?.mode = "username"
            req.patchDelete?.userNameList = mutableListOf()
            val userNameInfo = DeleteCloudUserReq.UserNameInfo()
            userNameInfo.userName = presenter.cloudUserManageResp?.cloudUserManage?.userName
            req.patchDelete?.userNameList?.add(userNameInfo)
            presenter.view.showWaitingDialog()
            val observable = Axiom2HttpUtil.deleteCloudUser(presenter.deviceId, req)
            presenter.subscribe(observable, DeleteUserSubscriber(presenter, presenter.view))
        }
    }

    fun onCardItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, v: View, position: Int) {
        presenter?.let { presenter ->
            if (presenter.userLevel != UserLevelEnum.Operator || presenter.myUserLevel != UserLevelEnum.Operator) {
                // The first four components of the card item at the clicked position are unpacked
                // in order. The position must index presenter.cardItems, which the adapter
                // displays.
                val (cardId, cardName, cardNo, cardType) = presenter.cardItems[position]
                presenter.context.also { context ->
                    Intent(context, CardSettingActivity::class.java).apply {
                        putExtra("card_id_key", cardId)
                        putExtra("from_flag_key", 2)
                        putExtra("card_name",cardName)
                        putExtra("card_id",cardNo)
                        putExtra("card_type", cardType?.name)
                    }.also {
                        (context as Activity).startActivityForResult(it, REQUEST_CODE_CARD_SETTING)
                    }
                }
            }
        }
    }

    fun onRemoteCtrlItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, v: View, position: Int) {
        presenter?.let { presenter ->
            if (presenter.userLevel != UserLevelEnum.Operator || presenter.myUserLevel != UserLevelEnum.Operator) {
                // Same access rule as cards. Only the first three components of the remote-control
                // item are used.
                val (id, name, seq, _) = presenter.remoteCtrlItems[position]
                presenter.context.also { context ->
                    Intent(context, RemoteCtrlSettingActivity::class.java).apply {
                        putExtra("remote_ctrl_id_key", id)
                        putExtra("remote_ctrl_name", name)
                        putExtra("remote_ctrl_seq", seq)
                        putExtra("flag_key", 3)
                    }.also {
                        (context as Activity).startActivityForResult(it, REQUEST_CODE_REMOTE_CTRL_SETTING)
                    }
                }
            }
        }
    }

    /**
     * Reports that it cannot scroll vertically, so the remote-control grid does not scroll by
     * itself.
     */
    class CardGridLayoutManager(context: Context, count: Int) : GridLayoutManager(context, count) {
        override fun canScrollVertically() = false
    }

    private val subsysItems = mutableListOf<MultiSelectDialog.ItemInfo>()
    private var subsysDialog: MultiSelectDialog<MultiSelectDialog.ItemInfo>? = null

    /**
     * Request codes keep each child screen's result apart in onActivityResult. Any code not listed
     * there causes a reload and a change notice.
     */
    companion object {
        private const val REQUEST_CODE_USER_PERMISSION = 1004
        private const val REQUEST_CODE_CARD_SETTING = 1001
        private const val REQUEST_CODE_REMOTE_CTRL_SETTING = 1002
        private const val REQUEST_CODE_VALIDITY_PERIOD = 1003
    }

    /**
     * Handles confirmation in the duress dialog. Input shorter than min, including null, shows a
     * toast and opens the same dialog again. Longer input is saved as the duress password with tag
     * 3, giving the request operate type 2 when it has none.
     */
    class DuressPasswordListener(private val min: Int, private val activity: UserDetailActivity) : PasswordDialog.Listener {
        override fun onConfirm(pwd: String?) {
            val length = pwd?.length ?: 0
            if (length < min) {
                val string = activity.getString(R.string.name_length_min_limit_format, min)
                activity.showToast(string)
                activity.duressDialog?.show(null)
            } else {
                activity.presenter?.let { presenter ->
                    val password = pwd!!
                    val req = presenter.cloudUserManageResp?.generateReq()
                    if (req != null) {
                        if (req.cloudUserManage?.userOperateType == null) {
                            req.cloudUserManage?.userOperateType = 2
                        }
                        req.cloudUserManage?.duressPassword = password
                        presenter.saveUser(req, 3)
                    }
                }
            }
        }

        override fun cancel() {}
    }

    /**
     * Keypad version of DuressPasswordListener. It sets keypadPassword and saves with tag 2, with
     * the same minimum-length check and default operate type.
     */
    class KeypadPasswordListener(private val min: Int, private val activity: UserDetailActivity) : PasswordDialog.Listener {
        override fun onConfirm(pwd: String?) {
            val length = pwd?.length ?: 0
            if (length < min) {
                val string = activity.getString(R.string.name_length_min_limit_format, min)
                activity.showToast(string)
                activity.keypadDialog?.show(null)
            } else {
                activity.presenter?.let { presenter ->
                    val password = pwd!!
                    val req = presenter.cloudUserManageResp?.generateReq()
                    if (req != null) {
                        if (req.cloudUserManage?.userOperateType == null) {
                            req.cloudUserManage?.userOperateType = 2
                        }
                        req.cloudUserManage?.keypadPassword = password
                        presenter.saveUser(req, 2)
                    }
                }
            }
        }

        override fun cancel() {}
    }

}
