package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows are plain views; the logs name a row by its view's class. */
abstract class ItemListAdapter : RecyclerView.Adapter<ItemListAdapter.ListItemHolder>() {

    class ListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewName: String
            get() = itemView.javaClass.simpleName
    }
}
