package unnamed

/** One row of a message detail's expanded info: a label on the left, its value on the right. */
data class MsgDetailExpandItem(val leftText: CharSequence?, val rightText: CharSequence?)
