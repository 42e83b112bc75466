package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum

/**
 * The user detail presenter of panels that speak the second version of the user interface
 * (AppSession.isSupportV2): the same requests and rules as UserDetailPresenter, which it takes on
 * unchanged.
 */
internal class UserDetailPresenterV2(
    view: UserDetailContract.View2,
    context: Context,
    userLevel: UserLevelEnum,
    myUserLevel: UserLevelEnum,
    username: String,
    userId: Int?,
    hideCards: Boolean
) : UserDetailPresenter(view, context, userLevel, myUserLevel, username, userId, hideCards)
