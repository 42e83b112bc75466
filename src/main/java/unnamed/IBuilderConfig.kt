package unnamed

/** The app build's settings the Axiom2 screens ask the host app for (app flavour). */
class IBuilderConfig(val appType: Int)
