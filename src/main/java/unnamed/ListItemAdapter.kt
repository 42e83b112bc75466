package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose holder hands out the row's content view. */
abstract class ListItemAdapter : RecyclerView.Adapter<ListItemAdapter.ListItemHolder>() {

    class ListItemHolder(val contentView: View) : RecyclerView.ViewHolder(contentView)
}
