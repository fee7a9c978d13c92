/*
 * Holds one static method whose body is empty, so calling it does nothing.
 */
package app.sync;

public final class EmptyHolderA
{
    public static void doNothing()
    {
    }
}
