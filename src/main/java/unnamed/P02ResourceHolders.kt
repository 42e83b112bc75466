package unnamed

// The short resource-holder names the system option tabs use, joined to R's nested classes.
typealias e43 = R.drawable
typealias f43 = R.id
typealias g43 = R.layout
