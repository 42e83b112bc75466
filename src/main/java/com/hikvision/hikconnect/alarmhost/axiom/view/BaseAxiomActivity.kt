package com.hikvision.hikconnect.alarmhost.axiom.view

import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** Base of the (legacy) Axiom setting screens: the Axiom base screen, offered to presenters as their view. */
open class BaseAxiomActivity : BaseActivity(), BaseAxiomContract.BaseView
