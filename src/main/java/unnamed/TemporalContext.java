/*
 * Holds the temporal object being read, along with a locale and decimal style taken from a
 * ParsedResult, after applying that result's optional chronology and zone overrides. The
 * constructor settles the overrides once. getLongValue and queryValue then read from the resulting
 * temporal, and optionalDepth decides whether a missing value is an error or yields null.
 */
package unnamed;

import java.util.Locale;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.chrono.IsoChronology;
import org.threeten.bp.format.DecimalStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;

public final class TemporalContext {

    /**
     * Either the input unchanged, a zoned date-time, or an OverridingTemporal wrapping the input,
     * depending on the overrides.
     */
    public TemporalAccessor temporal;
    public Locale locale;
    public DecimalStyle decimalStyle;
    /**
     * Nesting count of optional sections; at zero, every value read must be present.
     */
    public int optionalDepth;

    public TemporalContext(TemporalAccessor temporal, ParsedResult result) {
        TemporalAccessor parsedTemporal = temporal;
        Chronology overrideChrono = result.chrono;
        ZoneId overrideZone = result.zone;
        if ((overrideChrono != null) || (overrideZone != null)) {
            Chronology temporalChrono = parsedTemporal.query(TemporalQueries.chronology());
            ZoneId temporalZone = parsedTemporal.query(TemporalQueries.zoneId());
            // An override equal to the temporal's own chronology or zone is dropped, so an ISO
            // override on an ISO temporal, for example, changes nothing.
            Chronology overrideChronoFinal = CommonUtils.objectsEqual(temporalChrono, overrideChrono) ? null : overrideChrono;
            ZoneId overrideZoneFinal = CommonUtils.objectsEqual(temporalZone, overrideZone) ? null : overrideZone;
            if ((overrideChronoFinal != null) || (overrideZoneFinal != null)) {  // if overrides are same as parsed, do nothing
                Chronology chrono = (overrideChronoFinal != null ? overrideChronoFinal : temporalChrono);
                ZoneId zone = (overrideZoneFinal != null ? overrideZoneFinal : temporalZone);

                // with a zone override and an instant, rebuild the temporal as a zoned date-time
                if (overrideZoneFinal != null) {
                    if (parsedTemporal.isSupported(ChronoField.INSTANT_SECONDS)) {
                        // The instant is re-expressed in the override zone using the effective
                        // chronology, or ISO when neither side has one; this path returns early
                        // without building an OverridingTemporal.
                        parsedTemporal = (chrono == null ? IsoChronology.INSTANCE : chrono).zonedDateTime(Instant.from(parsedTemporal), overrideZoneFinal);
                        this.temporal = parsedTemporal;
                        this.locale = result.locale;
                        this.decimalStyle = result.decimalStyle;
                        return;  // complete
                    }
                    // a fixed-offset override must match the temporal's own offset
                    ZoneId normalizedZone = overrideZoneFinal.normalized();
                    ZoneOffset temporalOffset = parsedTemporal.query(TemporalQueries.offset());
                    // Only fixed offsets are checked: an override of +02:00 on a temporal whose
                    // offset is +01:00 throws, while a zone that does not normalize to an offset,
                    // or a temporal with no offset, passes.
                    if (normalizedZone instanceof ZoneOffset && temporalOffset != null && !normalizedZone.equals(temporalOffset)) {
                        throw new DateTimeException("Invalid override zone for temporal: " + overrideZoneFinal + " " + parsedTemporal);
                    }
                }

                // with a chronology override, convert the date when the temporal has one
                ChronoLocalDate date = null;
                if (overrideChronoFinal != null) {
                    if (parsedTemporal.isSupported(ChronoField.EPOCH_DAY)) {
                        // A temporal with a full date has that date converted into the override
                        // chronology.
                        date = chrono.date(parsedTemporal);
                    } else {
                        // block changing chronology of calendar
                        if (overrideChronoFinal != IsoChronology.INSTANCE || temporalChrono != null) {
                            for (ChronoField f : ChronoField.values()) {
                                if (f.isDateBased() && parsedTemporal.isSupported(f)) {
                                    throw new DateTimeException("Invalid override chronology for temporal: " + overrideChronoFinal + " " + parsedTemporal);
                                }
                            }
                        }
                    }
                }
                // date stays null unless it was converted above; the wrapper also carries the
                // effective chronology and zone, each taken from the override or else from the
                // temporal.
                parsedTemporal = new OverridingTemporal(date, parsedTemporal, chrono, zone);
            }
        }
        this.temporal = parsedTemporal;
        this.locale = result.locale;
        this.decimalStyle = result.decimalStyle;
    }

    /**
     * Lowers the nesting count that getLongValue and queryValue read.
     */
    public void endOptional() {
        this.optionalDepth--;
    }

    /**
     * Returns null instead of throwing when a field is unavailable inside an optional section;
     * outside one, the DateTimeException propagates.
     */
    public Long getLongValue(TemporalField field) {
        try {
            return this.temporal.getLong(field);
        } catch (DateTimeException ex) {
            if (this.optionalDepth > 0) {
                return null;
            }
            throw ex;
        }
    }

    /**
     * A null query result is an error only at depth zero; inside an optional section it is
     * returned as null.
     */
    public <R> R queryValue(TemporalQuery<R> query) {
        R result = temporal.query(query);
        if (result == null && optionalDepth == 0) {
            throw new DateTimeException("Unable to extract value: " + temporal.getClass());
        }
        return result;
    }

    @Override
    public String toString() {
        return temporal.toString();
    }
}
