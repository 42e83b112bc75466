package unnamed

/**
 * A bus event told apart by its code (2001: a subsystem's enable state was shown again, 2004: a
 * subsystem was renamed, with its id and new name).
 */
class EventWithCode(val code: Int) {
    var id: Int = 0
    var name: String? = null
}
