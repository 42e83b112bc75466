package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import unnamed.BaseView

/**
 * Observer of an older panel request: an error closes the view's waiting dialog (unless
 * dismissOnError is false) and shows the error as a toast.
 */
open class AxiomSubscriber<T : Any>(view: BaseView?, dismissOnError: Boolean = true) : Axiom2Subscriber<T>(view, dismissOnError)
