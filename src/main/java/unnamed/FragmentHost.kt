package unnamed

/** A screen whose content is one fragment, put into its content_layout. */
interface FragmentHost
