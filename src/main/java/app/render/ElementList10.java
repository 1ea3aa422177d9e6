/*
 * A Plcf whose items are DataRecord objects, each read from a DataReader; the constructor passes
 * 30 to the superclass.
 */
package app.render;

import app.core.DataReader;

public final class ElementList10 extends Plcf {

    public ElementList10() {
        super(30);
    }

    public final DataRecord getElement(int index) {
        return (DataRecord) items.get(index);
    }

    @Override
    public final Object readItem(DataReader reader) {
        return new DataRecord(reader);
    }
}
