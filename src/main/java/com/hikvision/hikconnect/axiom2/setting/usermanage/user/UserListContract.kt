package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import unnamed.BaseView
import unnamed.UserDetailInfo

class UserListContract {
    interface UserListView : BaseView {
        /** The panel's users as loaded so far (the whole list, not one page) and the panel's capability, if cached. */
        fun showUserList(userList: MutableList<UserDetailInfo>, alarmHostCap: AlarmHostCap?)

        /** The users could not be loaded. */
        fun showLoadFailed()
    }
}
