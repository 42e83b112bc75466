/*
 * Produces a holder's creation log message only when invoked.
 */
package unnamed

class ViewHolderCreateLog(private val item: ListItemAdapter.ListItemHolder) : Function0<Any> {
    override operator fun invoke(): Any {
        return "onCreateViewHolder view:" + item.contentView
    }
}
