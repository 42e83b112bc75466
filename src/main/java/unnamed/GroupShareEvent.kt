package unnamed

/** Posted when the group-share prompt closes: the count of group shares still waiting. */
class GroupShareEvent(val count: Int)
