/*
 * Mutable pair of a permission string and an integer sort value.
 */
package unnamed

data class PermissionInfo(
    var permission: String,
    var sort: Int
)
