package unnamed

/** A rule that holds or not, read when asked (value). */
interface Condition {
    fun value(): Boolean
}

/** The two fixed conditions. */
object Conditions {
    @JvmField
    val ALWAYS: Condition = object : Condition {
        override fun value() = true
    }

    @JvmField
    val NEVER: Condition = object : Condition {
        override fun value() = false
    }
}

/** Holds when both hold. */
class AndCondition(private val first: Condition, private val second: Condition) : Condition {
    override fun value(): Boolean = first.value() && second.value()
}

/** Holds when either holds. */
class OrCondition(private val first: Condition, private val second: Condition) : Condition {
    override fun value(): Boolean = first.value() || second.value()
}

/**
 * Holds while the row named [key] has the state [trigger]; the row's state arrives through
 * [updater] (registered on the row's ConfigConstraint).
 */
class ConstraintCondition(val key: String, private val trigger: Boolean) : Condition {
    private var current: Boolean? = null

    val updater: (Boolean) -> Unit = { current = it }

    override fun value(): Boolean = current == trigger
}
