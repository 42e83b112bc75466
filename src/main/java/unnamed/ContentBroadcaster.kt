/*
 * Process-wide singleton that stores the latest content type and string, then forwards each update
 * in list order to every registered listener.
 */
package unnamed

object ContentBroadcaster {
    @JvmField
    var contentType: Int = 0
    @JvmField
    val listeners = ArrayList<ContentListener>()
    @JvmField
    var content: String = ""

    @JvmStatic
    fun notifyContent(type: Int, content: String) {
        this@ContentBroadcaster.contentType = type
        this@ContentBroadcaster.content = content
        listeners.forEach {
            it.onContentChanged(contentType, this@ContentBroadcaster.content)
        }
    }
}
