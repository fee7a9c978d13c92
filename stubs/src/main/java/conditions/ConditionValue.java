package conditions;

/**
 * Stand-in for a value compared by the engagement SDK's campaign rules (served by no registry
 * here). Numbers, and strings that hold numbers, compare by value; anything else compares as
 * text.
 */
public final class ConditionValue implements Comparable<ConditionValue> {
    private final Object value;

    public ConditionValue(Object value) {
        this.value = value;
    }

    /** The value as a number where it is one, otherwise as given; null when there is none. */
    public Object parsedValue() {
        if (value instanceof Number || value == null) {
            return value;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    @Override
    public int compareTo(ConditionValue other) {
        Object mine = parsedValue();
        Object theirs = other.parsedValue();
        if (mine == null || theirs == null) {
            return mine == theirs ? 0 : (mine == null ? -1 : 1);
        }
        if (mine instanceof Number && theirs instanceof Number) {
            return Double.compare(((Number) mine).doubleValue(), ((Number) theirs).doubleValue());
        }
        return mine.toString().compareTo(theirs.toString());
    }
}
