/*
 * A Plcf built with 4 whose items are each read from the data reader as a ShortPair2.
 */
package app.render;

import app.core.DataReader;

public final class ShortPairPlcf extends Plcf
{
    public ShortPairPlcf() {
        super(4);
    }

    @Override
    public final Object readItem(final DataReader reader) {
        return new ShortPair2(reader);
    }
}
