/*
 * Declares no members of its own and only inherits AxiomToastTarget.
 */
package unnamed;

public interface LocalDeviceListener extends AxiomToastTarget {
}
