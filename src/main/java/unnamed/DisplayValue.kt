package unnamed

/** A value shown as text: its toString() is what is displayed. */
interface DisplayValue
