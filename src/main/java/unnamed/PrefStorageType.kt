package unnamed

/** Which preferences file a store lives in: the app-wide one, or the signed-in user's own. */
enum class PrefStorageType(val fileName: String) {
    DEFAULT("hc_pref_store"),
    USER("hc_pref_store_user"),
}
