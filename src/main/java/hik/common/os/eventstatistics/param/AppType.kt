/*
 * Lists app variants, each paired with a lowercase type string.
 */
package hik.common.os.eventstatistics.param

/**
 * APP的类型
 */
enum class AppType(val type: String) {
    HCC("hcc"),
    HPC("hpc"),
    HC("hc");
}
