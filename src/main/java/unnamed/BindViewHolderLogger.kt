/*
 * Lazily builds a bind log line from the holder's view name and position, for example
 * "onBindViewHolder view:row pos:3".
 */
package unnamed

import unnamed.CommonHelpers.newBuilderFrom

class BindViewHolderLogger(private val holder: ItemListAdapter.ListItemHolder, private val position: Int) : () -> Any {
    override fun invoke(): Any {
        return newBuilderFrom("onBindViewHolder view:").append(holder.viewName).append(" pos:").append(position).toString()
    }
}
