package unnamed

/** Told by ContentBroadcaster when new content of a type arrives. */
interface ContentListener {
    fun onContentChanged(type: Int, content: String)
}
