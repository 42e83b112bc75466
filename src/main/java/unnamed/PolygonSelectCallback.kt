package unnamed

/** A region of the polygon editor was selected or the selection cleared: Delete is offered only for a selection. */
class PolygonSelectCallback(private val binding: PolygonAreaDrawBinding) {
    fun onSelect(selected: Boolean) {
        binding.polygonDeleteArea.isEnabled = selected
        binding.polygonDeleteArea.alpha = if (selected) 1f else 0.4f
    }
}
