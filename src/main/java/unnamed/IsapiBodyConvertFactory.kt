/*
 * Turns ISAPI call bodies into JSON text with one Gson instance, and turns JSON text back into
 * objects; strings pass through unchanged in both directions.
 */
package unnamed

import com.google.gson.Gson
import com.hikvision.hikconnect.isapi.ISAPIEmitter
import java.lang.reflect.Type

/** ISAPI bodies as JSON (the calls ask for `format=json`). */
class IsapiBodyConvertFactory : ISAPIEmitter.BodyConvertFactory {
    private val gson = Gson()

    override fun toBody(value: Any): String = value as? String ?: gson.toJson(value)

    override fun fromBody(text: String, type: Type): Any? {
        if (type == String::class.java) return text
        // A blank reply gives null instead of a Gson error.
        if (text.isBlank()) return null
        return gson.fromJson<Any>(text, type)
    }
}
