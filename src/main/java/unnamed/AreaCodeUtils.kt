package unnamed

/**
 * The area (server region) the user chose for the account, with the phone calling code of that
 * area (kept in the app's preferences). -1 means no area was chosen yet.
 */
object AreaCodeUtils {

    private const val PREFS = "area_settings"
    private const val UNSET = -1

    private val areaCode = Setting.int(PREFS, "area_code", UNSET)
    private val phoneCode = Setting.string(PREFS, "phone_code")
    private val areaName = Setting.string(PREFS, "area_name")

    @JvmStatic
    fun getAreaCode(): Int = areaCode.get()

    /** The chosen area's code as text (it leads an account's area prefix, e.g. "1-44-..."). */
    @JvmStatic
    fun areaCode(): String = getAreaCode().toString()

    @JvmStatic
    fun currentAreaCode(): Int = getAreaCode()

    /** The calling code of the chosen area ("86", "44", ...). */
    @JvmStatic
    fun getPhoneCode(): String = phoneCode.get()

    @JvmStatic
    fun defaultRegionCode(): String = getPhoneCode()

    @JvmStatic
    fun isAreaUnset(): Boolean = getAreaCode() == UNSET

    /** The chosen area's code, or null when none was chosen yet. */
    @JvmStatic
    fun getCurrentArea(): Int? = if (isAreaUnset()) null else getAreaCode()

    /** The chosen area's name; empty when none was chosen or its name was not kept. */
    @JvmStatic
    fun getCurrentAreaName(): String = areaName.get()

    /** Keeps the area the user chose with its calling code and name. */
    @JvmStatic
    fun setArea(code: Int, callingCode: String, name: String) {
        setArea(code, callingCode)
        areaName.set(name)
    }

    /** Keeps the area the user chose and its calling code. */
    @JvmStatic
    fun setArea(code: Int, callingCode: String) {
        areaCode.set(code)
        phoneCode.set(callingCode)
    }
}
