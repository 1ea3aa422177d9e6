/*
 * Item list whose items are read from a data reader as Point3Short; the base constructor gets 6.
 */
package app.render;

import app.core.DataReader;

public final class ValueHandler extends Plcf {


    public ValueHandler() {
        super(6);
    }

    @Override
    public final Object readItem(DataReader reader) {
        return new Point3Short(reader);
    }
}
