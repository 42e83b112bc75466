package unnamed

/** The EventBus subscriber mark under the short name some screens use. */
typealias d0c = org.greenrobot.eventbus.Subscribe
