package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the panel cards' holders: a holder of one card view. */
open class AxiomCardBaseHolder(view: View) : RecyclerView.ViewHolder(view)
