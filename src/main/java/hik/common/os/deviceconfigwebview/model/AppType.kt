/*
 * Application variants, each paired with a string value.
 */
package hik.common.os.deviceconfigwebview.model

enum class AppType(val value: String) {
    HIK(""),
    INDIA("india");
}
