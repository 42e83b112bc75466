package com.hikvision.hikconnect.cameralist.base.page

/** The channel list pages and their presenters. */
interface BaseChannelListContract {

    /** A channel list page. */
    interface View

    /** The rules a channel list page is built by. */
    interface Presenter {
        /** The list is being edited (rows can be moved or removed). */
        fun isEditMode(): Boolean

        /** Channels can be checked. */
        fun isSelectable(): Boolean

        /** The most channels that can be checked at once. */
        fun maxSelectNum(): Int

        /** Devices without channels get a row. */
        fun isShowEmptyDevice(): Boolean

        /** Devices the user has hidden get a row. */
        fun isShowHiddenDevice(): Boolean

        /** Checking is allowed now (a page may block it for a while). */
        fun isSelectAllowed(): Boolean
    }
}
