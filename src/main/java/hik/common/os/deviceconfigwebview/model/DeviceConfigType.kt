/*
 * Three configuration kinds with integer codes 0 to 2.
 */
package hik.common.os.deviceconfigwebview.model

enum class DeviceConfigType constructor(val type: Int) {
    UNKNOW(0),
    Local(1),
    EZVIZ(2);
}
