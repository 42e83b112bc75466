package unnamed

/** EventBus event: whether the panel is on the mobile network now (its status ezvizNetwork is "mobile"). */
class MobileNetworkEvent(val isMobile: Boolean)
