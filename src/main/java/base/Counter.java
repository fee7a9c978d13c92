package base;

/** A counter that starts from the value it is given. */
public class Counter {
    /**
     * A plain mutable field; nothing here limits or synchronizes changes.
     */
    public int value;

    public Counter(int value) {
        this.value = value;
    }
}
