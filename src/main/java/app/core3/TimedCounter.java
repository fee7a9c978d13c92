/*
 * Counter subclass that forwards its value to super and adds a mutable count.
 */
package app.core3;

import base.Counter;

public final class TimedCounter extends Counter {
    public long count;

    public TimedCounter(int value) {
        super(value);
    }
}
