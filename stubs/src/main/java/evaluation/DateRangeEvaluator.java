package evaluation;

import conditions.DateValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the engagement SDK's date checks (served by no registry here): whether a date lies
 * in a range, whether two dates fall on the same day, and the date form its rules use.
 */
public final class DateRangeEvaluator<T> {
    private final T source;

    public DateRangeEvaluator(T source) {
        this.source = source;
    }

    public String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    public boolean isSameDay(DateValue first, DateValue second) {
        Date a = first.parsedValue();
        Date b = second.parsedValue();
        if (a == null || b == null) {
            return false;
        }
        Calendar one = Calendar.getInstance();
        one.setTime(a);
        Calendar two = Calendar.getInstance();
        two.setTime(b);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /** True when [actual] lies from [low] to [high], both included. */
    public static boolean isBetween(DateValue actual, DateValue low, DateValue high) {
        if (actual.parsedValue() == null || low.parsedValue() == null || high.parsedValue() == null) {
            return false;
        }
        return actual.compareTo(low) >= 0 && actual.compareTo(high) <= 0;
    }
}
