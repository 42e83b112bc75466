package com.hikvision.hikconnect.account.policy

import com.hikvision.hikconnect.base.frame.BaseActivity

/** The policy update screen; a finished update request dismisses its waiting dialog and closes it. */
class PolicyUpdateActivity : BaseActivity()
