/*
 * Shows a list of check items, each a title plus a status icon. The owner fills items directly and
 * must notify the adapter itself, because nothing here calls a notify method. Each bind reads
 * item.status to pick both the title and the icon. Loading shows the alternate title and a
 * spinning icon. Finish and error show fixed icons. Any other status hides the icon.
 */
package hik.common.os.solarcamerawakeup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.common.os.solarcamerawakeup.CheckListItem
import unnamed.R

class CheckListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable backing list; getItemCount reads its size, so edits appear only after the caller
     * notifies the adapter.
     */
    val items = ArrayList<CheckListItem>()

    class CheckListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_check_item)
        val statusView = itemView.findViewById<ImageView>(R.id.iv_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_checklist_item, parent, false)
        return CheckListItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CheckListItemViewHolder; a
        // different holder type would throw ClassCastException.
        holder as CheckListItemViewHolder
        val item = items[position]
        holder.titleView.setText(
            when (item.status) {
                CheckListItem.Status.LOADING -> item.alternateTitleRes
                else -> item.titleRes
            }
        )
        when (item.status) {
            CheckListItem.Status.LOADING -> {
                holder.statusView.visibility = View.VISIBLE
                // The rotation starts only when none is attached. Rebinding a loading row
                // therefore leaves its spin running instead of restarting it from the first frame.
                if (holder.statusView.animation == null) {
                    holder.statusView.setImageResource(R.drawable.ic_check_status_loading)
                    val animation = AnimationUtils.loadAnimation(
                        holder.statusView.context, R.anim.rotaterepeat
                    ).apply {
                        interpolator = LinearInterpolator()
                    }
                    holder.statusView.startAnimation(animation)
                }
            }

            CheckListItem.Status.FINISH -> {
                // A recycled holder may still carry the loading rotation, so it is cleared before
                // the static icon is set.
                holder.statusView.clearAnimation()
                holder.statusView.visibility = View.VISIBLE
                holder.statusView.setImageResource(R.drawable.ic_check_status_success)
            }

            CheckListItem.Status.ERROR -> {
                holder.statusView.clearAnimation()
                holder.statusView.visibility = View.VISIBLE
                holder.statusView.setImageResource(R.drawable.ic_check_status_error)
            }

            else -> {
                // INVISIBLE rather than GONE keeps the icon's layout space reserved while nothing
                // is shown.
                holder.statusView.visibility = View.INVISIBLE
                holder.statusView.clearAnimation()
            }
        }
    }
}
