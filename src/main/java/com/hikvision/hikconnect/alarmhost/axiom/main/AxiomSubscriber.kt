package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber

/**
 * The legacy Axiom screens' request observer: the same as the Axiom2 one (closes the view's waiting
 * dialog and shows the error as a toast; the second argument is dismissOnError).
 */
typealias AxiomSubscriber<T> = Axiom2Subscriber<T>
