/*
 * Mutable pair of a string name and an integer value; both can be reassigned after construction.
 */
package unnamed

class NameValuePair(
    var name: String,
    var value: Int
)
