package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/** Motion-detection grid cells: each cell is the grid item layout. */
class MotionGridAdapter(context: Context, cells: IntArray) : GridAdapter(cells) {
    private val inflater = LayoutInflater.from(context)

    override fun createView(position: Int): View = inflater.inflate(R.layout.item_ipc_motion_detection_grid, null)
}
