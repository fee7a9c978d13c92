/*
 * Orders items by a delegate's score, highest first, by subtracting the first item's score from
 * the second's.
 */
package app.codec;

import java.util.Comparator;

public final class DescendingComparator implements Comparator
{
    public final CodecLookup.ScoredConsumer delegate;

    public DescendingComparator(CodecLookup.ScoredConsumer delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        CodecLookup.ScoredConsumer delegate = this.delegate;
        // Example: scores 1 and 0 give 0 - 1 = -1, so the item scoring 1 sorts first.
        return delegate.score(obj2) - delegate.score(obj1);
    }
}
