/*
 * Mutable holder pairing a double amount with an integer count.
 */
package app.render;

public final class SizedValue
{
    public double amount;
    public int count;

    public SizedValue(double amount, int count)
    {
        this.amount = amount;
        this.count = count;
    }
}
