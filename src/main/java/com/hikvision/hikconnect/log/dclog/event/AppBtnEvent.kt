package com.hikvision.hikconnect.log.dclog.event

import com.google.gson.Gson

/** A statistics event: the button (or action) [btnId] was used, with optional extra content. */
class AppBtnEvent @JvmOverloads constructor(
    @JvmField val btnId: Int,
    @JvmField val extra: String? = null,
) {
    override fun toString(): String = GSON.toJson(this)

    companion object {
        private val GSON = Gson()

        /** The extra content of an event made of several named values (as JSON). */
        @JvmStatic
        fun contentFromMap(map: Map<String, Any?>?): String = GSON.toJson(map ?: emptyMap<String, Any?>())
    }
}
