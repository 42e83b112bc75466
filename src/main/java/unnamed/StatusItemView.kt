package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** One row of a status list: a horizontal row its holder fills with the status' views. */
open class StatusItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
