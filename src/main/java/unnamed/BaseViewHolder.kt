package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain RecyclerView holder that the card holders extend; each subclass looks its views up once.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
