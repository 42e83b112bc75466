/*
 * Maps each error source to a numeric type, a code prefix and a message prefix. The same entries
 * are used in three ways: to build prefixed code strings, to find the source of a code string, and
 * to look up a prefix by type.
 */
package hik.common.os.errorcode.management

import java.util.Locale

/**
 * 错误码图例
 */
enum class ErrorEnum(var type: Int, var codePrefix: String, var msgPrefix: String) {
    CUSTOM(0, "OSCVG", "OSCVG0-"),
    HTTP(4, "HTTP", "OSCVG1-"),
    EzvizOpenSaaS(2, "EVZ", "OSCVG2-"),
    EzvizOpenSDK(5, "EZSDK", "OSCVG3-"),
    HCNetSDK(6, "HCNETSDK", "OSCVG4-"),
    HiPlayerSDK(12, "HIPLAYERSDK", "OSCVG5-"),
    SADP(8, "SADP", "OSCVG6-"),
    ISAPI(9, "ISAPI", "OSCVG7-"),
    AXPro(11, "AXPRO", "OSCVG8-"),
    ProSaaS(1,"LAP","OSCVG9-"),
    HCCSaaS(10,"VMS","OSCVG10-"),
    HCSaaS(3,"HCSAAS","OSCVG11-"),
    PlayCtrl(7,"PLAYCTRL","OSCVG12-"),
    StreamMedia(13,"STREAMMEDIA","OSCVG13-"),
    Walkie(14,"WALKIE","OSCVG14-"),
    VideoTrans(15,"VIDEOTRANS","OSCVG15-"),
    EzvizMidWare(16,"EZMIDWARE","OSCVG16-"),
    HikId(17,"HikId","OSCVG17-"),
    StreamClient(18,"StreamClient","OSCVG18-"),
    HPS(19,"HPS","OSCVG19-"),
    OTAP(20,"OTAP","OSCVG20-"),
    CCF(21,"CCF","OSCVG21-"),
    App(99, "APP", "OSCVG99-");


    /**
     * Types not in the list are zero-padded to six digits: HTTP with 404 gives "HTTP000404". Types
     * in the list keep the raw number: ProSaaS with 123 gives "LAP123".
     */
    fun joinPrefixToCode(code: Int) =  codePrefix +
            if (type !in listOf(1, 2, 3, 5,17, 9,10,20,21)) {
                String.format(Locale.ENGLISH, "%06d", code)
            } else {
                code
            }

    companion object {
        @JvmStatic
        fun getEnumByCode(errorCode: String): ErrorEnum {
            // Entries are checked in declaration order and the first prefix match wins, so
            // "HTTP000404" resolves to HTTP. A string that matches no prefix falls back to CUSTOM.
            return ErrorEnum.values().firstOrNull { errorCode.startsWith(it.codePrefix) } ?: CUSTOM
        }

        /**
         * 按类型获取错误码前缀
         */
        @JvmStatic
        internal fun getPrefix(i: Int) = values().firstOrNull { it.type == i }?.codePrefix ?: ""
    }
}
