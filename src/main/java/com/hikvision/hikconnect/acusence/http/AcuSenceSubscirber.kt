package com.hikvision.hikconnect.acusence.http

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import unnamed.BaseView

/** Observer of an AcuSense device request: an error closes the view's waiting dialog and shows a toast. */
open class AcuSenceSubscirber<T : Any>(view: BaseView?) : Axiom2Subscriber<T>(view)
