/*
 * Maps seven platform variants to lowercase codes in type, with neutral and India variants adding
 * a hyphenated suffix.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class PlatformType(val type: String) {
    // hpc
    HPC_HIK("hpc"),

    // hpcNeutral
    HPC_NEUTRAL("hpc-neutral"),

    // hpcIndia
    HPC_INDIA("hpc-india"),

    // hcc
    HCC_HIK("hcc"),

    // hccNeutral
    HCC_NEUTRAL("hcc-neutral"),

    // hc
    HC_HIK("hc"),

    // hcIndia
    HC_INDIA("hc-india")
}
