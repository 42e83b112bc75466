package com.hikvision.hikconnect.alarmhost.axiom.view

/** Contract shared by the (legacy) Axiom setting screens and their presenters. */
class BaseAxiomContract {
    /** What an Axiom screen offers its presenter: waiting dialog, toasts and its context. */
    interface BaseView : unnamed.BaseView
}
