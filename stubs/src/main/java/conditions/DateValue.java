package conditions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for a date compared by the engagement SDK's campaign rules (served by no registry
 * here). An "absolute" value is a date ("yyyy-MM-dd", optionally with a time) or epoch
 * milliseconds; a "relative_past" or "relative_future" value is a number of days before or after
 * now. An upper bound reaches to the end of its day, a lower bound starts at its beginning.
 */
public final class DateValue implements Comparable<DateValue> {
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private final Object value;
    private final String valueType;
    public boolean isUpperBound;

    public DateValue(Object value, String valueType, String comparison, Object unused) {
        this.value = value;
        this.valueType = valueType;
    }

    /** The date this value stands for, or null when it can't be read. */
    public Date parsedValue() {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if ("relative_past".equals(valueType) || "relative_future".equals(valueType)) {
            Integer days = days(value);
            if (days == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, "relative_past".equals(valueType) ? -days : days);
            return calendar.getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value.toString());
            } catch (ParseException ignored) {
                // tries the next format
            }
        }
        return null;
    }

    /** The date as compared: the start of its day, or the end for an upper bound. */
    Long bound() {
        Date date = parsedValue();
        if (date == null) {
            return null;
        }
        if (!"relative_past".equals(valueType) && !"relative_future".equals(valueType) && !isUpperBound) {
            return date.getTime();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, isUpperBound ? 23 : 0);
        calendar.set(Calendar.MINUTE, isUpperBound ? 59 : 0);
        calendar.set(Calendar.SECOND, isUpperBound ? 59 : 0);
        calendar.set(Calendar.MILLISECOND, isUpperBound ? 999 : 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public int compareTo(DateValue other) {
        Long mine = bound();
        Long theirs = other.bound();
        if (mine == null || theirs == null) {
            return mine == theirs ? 0 : (mine == null ? -1 : 1);
        }
        return Long.compare(mine, theirs);
    }

    private static Integer days(Object value) {
        try {
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
