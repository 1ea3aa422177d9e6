/*
 * Configures a Plcf with 4 and reads each item as a ShortPair from the reader.
 */
package app.render;

import app.core.DataReader;

public final class FourCodeValueReader extends Plcf {

	public FourCodeValueReader() {
		super(4);
	}

	@Override
	public final Object readItem(DataReader reader) {
		return new ShortPair(reader);
	}
}
