package hik.common.os.errorcode.management

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorEnumTest {

    /** A caller turns a stored error code back into its kind and builds a shown code from a number */
    @Test
    fun errorCodesJob() {
        val kind = ErrorEnum.getEnumByCode("ISAPI404")
        assertEquals(ErrorEnum.ISAPI, kind)
        assertEquals("ISAPI404", kind.joinPrefixToCode(404))
        assertEquals("OSCVG7-", kind.msgPrefix)
    }

    @Test
    fun unlistedTypesArePaddedToSixDigits() {
        assertEquals("HTTP000404", ErrorEnum.HTTP.joinPrefixToCode(404))
        assertEquals("HCNETSDK-00005", ErrorEnum.HCNetSDK.joinPrefixToCode(-5))
    }

    @Test
    fun unknownPrefixFallsBackToCustom() {
        assertEquals(ErrorEnum.CUSTOM, ErrorEnum.getEnumByCode("XYZ1"))
        assertEquals("", ErrorEnum.getPrefix(42))
        assertEquals("SADP", ErrorEnum.getPrefix(8))
    }
}
