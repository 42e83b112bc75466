package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * A footer row of a multi-item list: it shows the view of [data] in a frame of its own. The view
 * is moved out of any parent it still has when the row is bound.
 */
class FootItem(val data: ViewData) : ViewHolderItemContract {

    private val manager = object : ViewHolderManager<FootItem, BaseViewHolder>() {
        override fun getLayoutId(): Int = 0

        override fun onCreateViewHolder(parent: ViewGroup?): BaseViewHolder {
            val frame = FrameLayout(parent!!.context)
            frame.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return BaseViewHolder(frame)
        }

        override fun onBindViewHolder(data: FootItem?, viewHolder: BaseViewHolder?) {
            val frame = viewHolder?.itemView as? FrameLayout ?: return
            val view = data?.data?.view ?: return
            if (view.parent === frame) return
            frame.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            frame.addView(view)
        }
    }

    override fun getManager(): ViewHolderManager<*, *> = manager

    override fun getDescription(): String = "FootItem(${data.view})"
}
