/*
 * Holds a system name whose backing field is marked transient.
 */
package unnamed

open class SystemNameHolder(@Transient val systemName: String) {
}
