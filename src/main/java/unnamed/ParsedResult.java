package unnamed;

import java.util.Locale;

import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.format.DecimalStyle;

/**
 * The settings a date-time is printed with: the locale and digits, and the chronology and zone
 * that override the temporal's own (null: keep the temporal's).
 */
public final class ParsedResult {

    public Chronology chrono;
    public ZoneId zone;
    public Locale locale;
    public DecimalStyle decimalStyle;

    public ParsedResult(Locale locale, DecimalStyle decimalStyle, Chronology chrono, ZoneId zone) {
        this.locale = locale;
        this.decimalStyle = decimalStyle;
        this.chrono = chrono;
        this.zone = zone;
    }
}
