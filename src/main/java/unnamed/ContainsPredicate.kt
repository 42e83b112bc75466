/*
 * Predicate that is true when the camera equals an element of items.
 */
package unnamed

internal class ContainsPredicate(private val items: List<CameraInfo2>) : (CameraInfo2) -> Boolean {
    override fun invoke(item: CameraInfo2): Boolean {
        return items.contains(item)
    }
}
