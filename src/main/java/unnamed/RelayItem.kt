package unnamed

import com.google.gson.annotations.SerializedName

/** One relay output of a device: its id, name and open duration in seconds (0 = always open). */
class RelayItem(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("duration")
    var duration: Int = 0
)
