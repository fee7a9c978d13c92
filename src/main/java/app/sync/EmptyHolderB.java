/*
 * Holds a single static method with an empty body; a call has no effect.
 */
package app.sync;

public final class EmptyHolderB
{
    public static void doNothing()
    {
    }
}
