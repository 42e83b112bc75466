package unnamed

import android.content.Context
import com.elvoro.iVMS.entity.MemoryChannel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.app.App

/**
 * Keeps the channels that were open in the live view (the "memory channels"), in the app's
 * preferences, so they can be played again after a restart.
 */
class MemoryChannelManager private constructor() {

    private val gson = Gson()

    private fun preferences() =
        App.instance?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Copies of the stored channels, in stored order; changing them changes nothing stored. */
    fun getAllChannelWithClone(): ArrayList<MemoryChannel> {
        val json = preferences()?.getString(KEY_CHANNELS, null) ?: return ArrayList()
        val stored: List<MemoryChannel>? =
            gson.fromJson(json, object : TypeToken<List<MemoryChannel>>() {}.type)
        return ArrayList(stored.orEmpty().map { it.copy() })
    }

    /** Replaces the stored channels with [channels]; each gets its place in the list as id. */
    fun saveChannels(channels: List<MemoryChannel>) {
        val numbered = channels.mapIndexed { index, channel -> channel.copy(id = index.toLong()) }
        preferences()?.edit()?.putString(KEY_CHANNELS, gson.toJson(numbered))?.apply()
    }

    /** Forgets all stored channels. */
    fun clearChannels() {
        preferences()?.edit()?.remove(KEY_CHANNELS)?.apply()
    }

    companion object {
        private const val PREFS = "memory_channels"
        private const val KEY_CHANNELS = "channels"
        private val instance = MemoryChannelManager()

        @JvmStatic
        fun getInstance(): MemoryChannelManager = instance
    }
}

/** The store of the channels open in the live view (MemoryChannelManager). */
typealias MemoryChannelStore = MemoryChannelManager
