package unnamed

/** An extension that a module hands the add-device module (IAddDeviceService.addDevice) to join its flow. */
interface AddDeviceParam
