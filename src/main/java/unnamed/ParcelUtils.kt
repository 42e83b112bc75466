/*
 * wrap records the value's runtime class name and its Gson JSON. unwrap loads that class by name
 * and parses the JSON into it, so the class must be loadable and readable by Gson. Generic type
 * arguments are not recorded.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** Puts a plain object into an Intent: [wrap] makes a Parcelable of it (its class and JSON), [unwrap] gives it back. */
object ParcelUtils {

    private val gson = Gson()

    class Wrapper(val className: String, val json: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(className)
            dest.writeString(json)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Wrapper> {
                // Fields are read in the order writeToParcel wrote them; a missing JSON string
                // becomes the JSON literal null.
                override fun createFromParcel(source: Parcel): Wrapper = Wrapper(source.readString() ?: "", source.readString() ?: "null")
                override fun newArray(size: Int): Array<Wrapper?> = arrayOfNulls(size)
            }
        }
    }

    @JvmStatic
    fun wrap(value: Any): Parcelable = Wrapper(value.javaClass.name, gson.toJson(value))

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrap(parcelable: Parcelable?): T? {
        // A parcelable that is not a Wrapper is returned as it is, cast to T; null also takes this
        // path and comes back null.
        val wrapper = parcelable as? Wrapper ?: return parcelable as T?
        return gson.fromJson(wrapper.json, Class.forName(wrapper.className)) as T?
    }
}
