package com.hikvision.hikconnect.alarmhost.axiom2.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import unnamed.BaseView

/** The screen that verifies the app's user on a panel before an action. */
interface VerifyContract {

    interface View : BaseView {
        /** The context the next screens are opened from. */
        fun getHostContext(): Context

        /** The manager the action dialogs are shown in; null when the screen has none now. */
        fun getFragmentManager(): FragmentManager?

        /** Ends the verifying state (and closes the verify screen). */
        fun dismissLoading()

        /** The panel answered the verification with the error [errorCode]. */
        fun showErrorCode(errorCode: Int)

        /** The panel does not let this user arm. */
        fun showArmingForbidden()
    }
}
