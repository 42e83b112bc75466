/*
 * Matrix update step that zooms the builder to the scale held at construction, passing true as the
 * second argument.
 */
package unnamed

import hik.pm.widget.zoomlayout.internal.matrix.MatrixUpdate

class ZoomMatrixUpdateAction(private val scale: Float) : Function1<MatrixUpdate.Builder, Unit> {
    override fun invoke(builder: MatrixUpdate.Builder) {
        builder.zoomTo(scale, true)
    }
}
