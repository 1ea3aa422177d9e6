/*
 * Pairs a double weight with an int count and has no behavior of its own.
 */
package app.render;

public class Weighted {
    public double weight;
    public int count;
}
