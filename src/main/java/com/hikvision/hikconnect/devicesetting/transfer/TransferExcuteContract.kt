package com.hikvision.hikconnect.devicesetting.transfer

/** What the transfer screen shows while it finds the account a device goes to. */
interface TransferExcuteContract {
    interface View {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun showToast(resId: Int)
        fun showToast(text: CharSequence?)

        /** The account the code belongs to was found. */
        fun onUserInfoLoaded(username: String?)
    }
}
