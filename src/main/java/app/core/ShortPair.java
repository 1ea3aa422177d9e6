/*
 * Holds two shorts, given directly or read from a ColorRef in order, first then second.
 */
package app.core;

public final class ShortPair {

    public short first;
    public short second;

    public ShortPair( ColorRef in )
    {
        super();

        this.first  = in.readShort();
        this.second = in.readShort();
    }

    public ShortPair( short first, short second )
    {
        super();

        this.first  = first;
        this.second = second;
    }

}
