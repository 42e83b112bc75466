// Stands in for the maker's hik.pm.widget zoom layout library (not served): a matrix update of its zoom engine.
package hik.pm.widget.zoomlayout.internal.matrix

/**
 * One change of a zoom layout's matrix: the zoom to reach (or NaN for no zoom change) and whether the engine
 * may move past its bounds on the way. Built with [Builder] and handed to the engine.
 */
class MatrixUpdate private constructor(val zoom: Float, val overZoom: Boolean) {

    val hasZoom: Boolean get() = !zoom.isNaN()

    class Builder {
        private var zoom = Float.NaN
        private var overZoom = false

        /** Zoom to [zoom]; [overZoom] lets the update go past the min/max zoom. */
        fun zoomTo(zoom: Float, overZoom: Boolean) {
            this.zoom = zoom
            this.overZoom = overZoom
        }

        fun build(): MatrixUpdate = MatrixUpdate(zoom, overZoom)
    }

}
