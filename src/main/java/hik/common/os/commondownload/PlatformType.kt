/*
 * Three platform values, each storing a platform string matching its name.
 */
package hik.common.os.commondownload

import androidx.annotation.Keep

@Keep
enum class PlatformType(val platform:String) {

    HPC("HPC"),

    HCC("HCC"),

    HC("HC")

}
