/*
 * Each call reads the entry's raw value afresh and divides it by 10000.
 */
package unnamed

class ScaledValueSupplier(private val entry: ScaledValues.Entry) : () -> Any {
  override fun invoke(): Any = entry.rawValue / 10000
}
