package unnamed

/** The page that shows the value-added service entries of the channel list. */
interface ValueAddedServiceListener
