package unnamed

import android.content.Context
import com.ys.ezdatasource.BaseDataRequest

/**
 * The noise cancelling level chosen for one camera channel, kept on the phone as the ordinal of
 * the level (0, DISABLE, while none was chosen).
 */
class NoiseCancellingLevelRequest(private val deviceSerial: String, private val channelNo: Int) : BaseDataRequest() {

    private val key: String
        get() = "${deviceSerial}_$channelNo"

    private fun prefs() = AppContextHolder.instance.context
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun local(): Int = prefs().getInt(key, 0)

    override fun rawRemote(value: Any?): Any = local()

    /** Keeps [level] (an ordinal) as the channel's level. */
    fun save(level: Int) {
        prefs().edit().putInt(key, level).apply()
    }

    companion object {
        private const val PREFS_NAME = "noise_cancelling_level"
    }
}
