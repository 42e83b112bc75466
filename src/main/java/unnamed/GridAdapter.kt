package unnamed

import android.view.View

/** The cells of an AutoFlowLayout grid: one value a cell (1 = checked) and the view that shows it. */
abstract class GridAdapter(val cells: IntArray) {
    val count: Int get() = cells.size

    abstract fun createView(position: Int): View
}
