package unnamed

import android.content.Context

/** The screen of a message list, as its presenter drives it. */
interface MessageView<T> {
    val currentContext: Context

    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    /** [pageNo] is the page asked for; [hasMore] tells whether another page may follow. */
    fun showMessages(list: List<T>, pageNo: Int, hasMore: Boolean)

    /** The ids read; none means every message. */
    fun onMessagesRead(success: Boolean, vararg ids: String)

    fun onMessagesDeleted(success: Boolean, vararg ids: String)
}
