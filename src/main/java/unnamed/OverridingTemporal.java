/*
 * Field reads go through source(): date-based fields come from the override date when there is
 * one, other fields from the wrapped temporal. Chronology and zone queries return the overrides,
 * even when they are null. Precision is asked of the wrapped temporal. Any other query runs
 * against this object, so it sees the mixed fields.
 */
package unnamed;

import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.ValueRange;

/**
 * A temporal seen through a chronology and zone override: date fields come from [date] (the
 * temporal's date in the override chronology) when there is one, the rest from the temporal.
 */
final class OverridingTemporal extends DefaultInterfaceTemporalAccessor {

    private final ChronoLocalDate date;
    private final TemporalAccessor temporal;
    private final Chronology chrono;
    private final ZoneId zone;

    OverridingTemporal(ChronoLocalDate date, TemporalAccessor temporal, Chronology chrono, ZoneId zone) {
        this.date = date;
        this.temporal = temporal;
        this.chrono = chrono;
        this.zone = zone;
    }

    private TemporalAccessor source(TemporalField field) {
        // For example, with an override date, YEAR is read from that date while HOUR_OF_DAY still
        // comes from the temporal; with no date, every field comes from the temporal.
        return (date != null && field.isDateBased()) ? date : temporal;
    }

    @Override
    public boolean isSupported(TemporalField field) {
        return source(field).isSupported(field);
    }

    @Override
    public ValueRange range(TemporalField field) {
        return source(field).range(field);
    }

    @Override
    public long getLong(TemporalField field) {
        return source(field).getLong(field);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.chronology()) {
            return (R) chrono;
        }
        if (query == TemporalQueries.zoneId()) {
            return (R) zone;
        }
        if (query == TemporalQueries.precision()) {
            return temporal.query(query);
        }
        // queryFrom(this) makes queries built on field reads or on the chronology and zone queries
        // go through the overrides above.
        return query.queryFrom(this);
    }
}
