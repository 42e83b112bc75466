package unnamed;

/**
 * A partial date-time (a set of fields without a full instant) that a {@link TimePrinter} prints.
 */
public interface PartialTime {
}
