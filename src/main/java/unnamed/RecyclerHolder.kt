package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the alarm list rows' holders: a holder of one row view. */
open class RecyclerHolder(view: View) : RecyclerView.ViewHolder(view)
