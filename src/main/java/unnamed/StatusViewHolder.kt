/*
 * Ties the status view holder base to a StatusItemView as its item view.
 */
package unnamed

class StatusViewHolder(view: StatusItemView) : BaseStatusViewHolder(view)
