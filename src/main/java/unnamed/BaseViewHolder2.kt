package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Row holder of BaseAdapter2: finds a row's views by id and reports child taps to its adapter. */
class BaseViewHolder2(itemView: View, private val adapter: BaseAdapter2<*>) : RecyclerView.ViewHolder(itemView) {

    fun getView(id: Int): View = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder2 {
        (getView(id) as TextView).text = text
        return this
    }

    fun setImageResource(id: Int, res: Int): BaseViewHolder2 {
        (getView(id) as ImageView).setImageResource(res)
        return this
    }

    fun setVisible(id: Int, visible: Boolean): BaseViewHolder2 {
        getView(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /** A tap on the child view is handed to the adapter's onItemChildClickListener. */
    fun addOnClickListener(id: Int): BaseViewHolder2 {
        getView(id).setOnClickListener { v ->
            val pos = adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                adapter.onItemChildClickListener?.invoke(adapter, v, pos)
            }
        }
        return this
    }
}
