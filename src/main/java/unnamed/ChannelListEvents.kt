package unnamed

/** Asks the channel list to reload the service (convergence) state of its devices. */
class ConvergenceRefreshEvent

/** The device list has been loaded again; [success] is false when loading failed. */
class DeviceListRefreshedEvent(val success: Boolean)

/** An operation on a device; the list refreshes its cards for some [Operation.type]s. */
class DeviceOperationEvent(val operation: Operation?) {
    class Operation(val type: Int)
}

/** Passenger-flow statistics were disabled; [data] names what was disabled. */
class PassengerFlowDisableEvent(val data: String?)

/** The installer site [siteId] no longer has the user's trust. */
class SiteTrustCancelEvent(val siteId: String?)

/** Rented devices ([devices], their serials) were disabled by their tenant. */
class TenantDeviceDisableEvent(val devices: List<String>)
