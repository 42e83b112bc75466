package com.hikvision.hikconnect.account.password

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** Shown once a password was got back; the sign-in it leads to is not part of this tree. */
class RetrievePwdSuccessActivity : BaseActivity()
