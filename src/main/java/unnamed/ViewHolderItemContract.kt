package unnamed

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * A list item that brings the manager of its own row, so a
 * [com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter] shows it
 * without a registration for its class.
 */
interface ViewHolderItemContract {
    fun getManager(): ViewHolderManager<*, *>

    /** Names the item in logs. */
    fun getDescription(): String
}
