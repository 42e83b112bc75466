package unnamed

/** Writes one share position for the share log. */
object ShareItemFormatter : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence = item.toString()
}
