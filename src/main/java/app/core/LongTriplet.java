/*
 * Mutable holder for three long values, with no behaviour.
 */
package app.core;

public final class LongTriplet {

    public long first;
    public long second;
    public long third;
}
