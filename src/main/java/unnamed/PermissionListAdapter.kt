package unnamed

/** The permission rows of the user permission screens (checked, enabled, with an optional tip). */
internal typealias PermissionListAdapter = Axiom2UserPermissionAdapter
