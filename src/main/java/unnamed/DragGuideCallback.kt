package unnamed

import android.view.View

/** The user began dragging a point of the polygon editor: the drag guide has served and goes away. */
class DragGuideCallback(private val binding: PolygonAreaDrawBinding) {
    fun onDragStart() {
        binding.areaDragGuideLayout.visibility = View.GONE
    }
}
