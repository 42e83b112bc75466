package unnamed

/** A row of the policy popup, under the name the provider detail page's popup callback uses. */
typealias AdapterDataItem = PolicyItem
