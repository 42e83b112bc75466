/*
 * Sealed loading choice: Default, or SdcardRes carrying a needDownloadRes flag that is false
 * unless set.
 */
package hik.common.os.flutterwebviewupdate

sealed class LoadRes {

    /**
     * 使用默认
     */
    object Default : LoadRes()

    /**
     * 使用设备中的资源
     */
    data class SdcardRes(val needDownloadRes : Boolean = false) : LoadRes()

}
