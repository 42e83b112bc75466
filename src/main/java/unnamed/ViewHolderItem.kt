/*
 * List item that returns the view holder manager it was built with and describes itself with its
 * default toString.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

class ViewHolderItem(private val manager: ViewHolderManager<in ViewHolderItem, in BaseViewHolder>) :
    ViewHolderItemContract {

    override fun getManager(): ViewHolderManager<*, *> {
        return manager
    }

    override fun getDescription() = toString()
}
