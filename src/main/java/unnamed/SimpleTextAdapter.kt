/*
 * [items] and [iconRes] are plain fields: changing them does not refresh the list, so the caller
 * must notify the adapter. Every row shows the same icon.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of texts, each row with an optional icon before it.
 */
open class SimpleTextAdapter(protected val context: Context) : RecyclerView.Adapter<SimpleTextAdapter.ViewHolder>() {
    var items: List<String> = emptyList()
    /**
     * 0 means no icon; any other value is a drawable shown on every row.
     */
    var iconRes: Int = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.text)
        val iconView: ImageView = itemView.findViewById(R.id.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_text_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position]
        // Both branches set visibility because a recycled row may keep the state from an earlier
        // bind with a different [iconRes].
        if (iconRes != 0) {
            holder.iconView.setImageResource(iconRes)
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.iconView.visibility = View.GONE
        }
    }
}
