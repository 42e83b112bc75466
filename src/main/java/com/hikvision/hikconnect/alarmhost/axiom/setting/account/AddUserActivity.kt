package com.hikvision.hikconnect.alarmhost.axiom.setting.account

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.AddUserContract
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.AddUserPresenter
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AddUserSubscriber
import unnamed.AppSession
import unnamed.BaseView
import unnamed.R
import unnamed.UsernameTextWatcher

/**
 * Adds a user to the panel, opened from the user list. AddUserPresenter loads what a new user needs (the user
 * fields' limits, the operator's permissions, the subsystems); the name typed in et_username (UsernameTextWatcher
 * keeps it to 32 bytes without Chinese characters) is sent to the panel, which gives the user its default level.
 * AddUserSubscriber closes it with RESULT_OK once the panel took the user.
 */
class AddUserActivity : BaseActivity() {

    /** The name in et_username, as UsernameTextWatcher left it. */
    var username: String = ""

    /** The panel's longest user name in bytes (its user capability); null until loaded or when it names none. */
    private var nameLimit: Int? = null
    private var loaded = false
    private lateinit var presenter: AddUserPresenter

    /** The presenter's contract: this screen's dialogs and toasts, and the loaded limits. */
    private val contractView = object : AddUserContract.View2, BaseView by this@AddUserActivity {
        override fun showUserData(
            cloudUserManage: CloudUserManageCapResp.CloudUserManage?,
            localPermissionCap: AdminPermissionCapResp.RemotePermissionCap?
        ) {
            nameLimit = cloudUserManage?.userName?.max
            loaded = true
            findViewById<Button>(R.id.submit_btn).isEnabled = canAddUser()
        }

        override fun onLoadFailed() {
            loaded = false
            findViewById<Button>(R.id.submit_btn).isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p01_add_user)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        titleBar.setTitle(R.string.p01_add_user)
        findViewById<EditText>(R.id.et_username).addTextChangedListener(UsernameTextWatcher(this))
        val submit = findViewById<Button>(R.id.submit_btn)
        submit.isEnabled = false
        submit.setOnClickListener { addUser() }
        presenter = AddUserPresenter(contractView, this)
        presenter.fetchData()
    }

    /** A name is given, within the panel's limit, and the panel's user data has loaded. */
    fun canAddUser(): Boolean {
        val limit = nameLimit
        return loaded && username.isNotBlank() && (limit == null || StringUtils.getByteLength(username) <= limit)
    }

    private fun addUser() {
        if (!canAddUser()) return
        val req = CloudUserManageReq().apply {
            cloudUserManage = CloudUserManage().apply { userName = username }
        }
        showWaitingDialog()
        presenter.subscribe(
            Axiom2HttpUtil.cloudUserAdd(AppSession.getInstance().getDeviceId(), req),
            AddUserSubscriber(presenter, contractView))
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
