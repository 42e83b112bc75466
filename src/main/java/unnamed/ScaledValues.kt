package unnamed

/** Values a panel reports as fixed-point numbers: each raw value is the real value times 10000. */
class ScaledValues {

    /** One reported value as it came (the real value times 10000). */
    class Entry(val rawValue: Int)
}
