/*
 * Declares an int estimate and two methods that write either a long instant, with its Chronology,
 * offset, zone and locale, or a PartialTime to an Appendable.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;

public interface TimePrinter {
  int estimatedLength();

  void appendInstant(
      Appendable out,
      long instant,
      Chronology chronology,
      int displayOffset,
      DateTimeZone displayZone,
      Locale locale)
      throws IOException;

  void appendPartial(Appendable out, PartialTime partial, Locale locale) throws IOException;
}
