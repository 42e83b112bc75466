package unnamed

import android.view.View

/** A ready view that a list shows as one row of its own (a footer or header view). */
class ViewData(val view: View)
