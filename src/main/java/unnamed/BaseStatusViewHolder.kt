package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of one row of a status list. */
open class BaseStatusViewHolder(view: View) : RecyclerView.ViewHolder(view)
