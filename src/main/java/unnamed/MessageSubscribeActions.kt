package unnamed

/*
 * The answers of the message-subscribe channel's screen calls: the device-setting service verifies
 * the user's device password (or opens the record-way option) and these hand its outcome back to
 * Flutter, with the device and the way the device is reached (ISAPI, socket, IPC 2xx, NVR).
 */

private fun reply(result: FlutterChannelApi.MethodResult, deviceNo: String, way: String, key: String, value: Any?) {
    result.success(hashMapOf("deviceNo" to deviceNo, "way" to way, key to value))
}

/** verifyDeviceLogin answered for an ISAPI IPC (sensitivity screen). */
class OnVerifyDeviceLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Int) -> Unit {
    override fun invoke(code: Int) = reply(result, deviceNo, "isapi", "code", code)
}

/** verifyDeviceLogin answered for an IPC with sensitivity adjustment over the socket. */
class OnVerifySocketDeviceLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Int) -> Unit {
    override fun invoke(code: Int) = reply(result, deviceNo, "socket", "code", code)
}

/** verifyDeviceLogin answered for another (2xx) IPC. */
class OnVerifyIPC2xxsAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Int) -> Unit {
    override fun invoke(code: Int) = reply(result, deviceNo, "ipc2xx", "code", code)
}

/** verifyDeviceLogin answered for a recorder (any device that is no IPC). */
class OnVerifyNVRDeviceLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Int) -> Unit {
    override fun invoke(code: Int) = reply(result, deviceNo, "nvr", "code", code)
}

/** verifyDeviceCode answered for an ISAPI IPC (motion target type). */
class OnVerifyDeviceLoginIsapiAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (String?) -> Unit {
    override fun invoke(code: String?) = reply(result, deviceNo, "isapi", "verifyCode", code)
}

/** verifyDeviceCode answered for an IPC with sensitivity adjustment. */
class OnVerifySensibilityDeviceLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (String?) -> Unit {
    override fun invoke(code: String?) = reply(result, deviceNo, "socket", "verifyCode", code)
}

/** verifyDeviceCode answered for another (2xx) IPC. */
class OnVerifyIPC2xxsLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (String?) -> Unit {
    override fun invoke(code: String?) = reply(result, deviceNo, "ipc2xx", "verifyCode", code)
}

/** verifyDeviceCode answered for a recorder. */
class OnVerifyNVRLoginAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (String?) -> Unit {
    override fun invoke(code: String?) = reply(result, deviceNo, "nvr", "verifyCode", code)
}

/** The record way (motion draw screen) changed on an ISAPI IPC, or not. */
class OnRecordWayChangeAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) = reply(result, deviceNo, "isapi", "success", changed)
}

/** The record way changed on an IPC with motion detection over the socket. */
class OnRecordWayChangeSocketAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) = reply(result, deviceNo, "socket", "success", changed)
}

/** The record way changed on another (2xx) IPC. */
class OnRecordWayChangeIPC2xxAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) = reply(result, deviceNo, "ipc2xx", "success", changed)
}

/** The record way changed on a recorder or doorbell reached over the socket. */
class OnRecordWayChangeNVRAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) = reply(result, deviceNo, "nvr", "success", changed)
}

/** The record way changed on a device that is no IPC, over ISAPI. */
class OnRecordWayChangeNonIpcIsapiAction(val deviceNo: String, val result: FlutterChannelApi.MethodResult) : (Boolean) -> Unit {
    override fun invoke(changed: Boolean) = reply(result, deviceNo, "isapi", "success", changed)
}
