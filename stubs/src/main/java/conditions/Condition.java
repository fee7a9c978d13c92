package conditions;

/**
 * Stand-in for one condition of the engagement SDK's campaign rules (served by no registry here):
 * the comparison ("is", "exists", "before", "between", ...), its value, an optional second value
 * for ranges, and the value type ("absolute", "relative_past", "relative_future").
 */
public final class Condition {
    public final Object value;
    public final Object secondValue;
    public final String comparison;
    public final String valueType;

    public Condition(Object value, Object secondValue, String comparison, String valueType) {
        this.value = value;
        this.secondValue = secondValue;
        this.comparison = comparison;
        this.valueType = valueType;
    }
}
