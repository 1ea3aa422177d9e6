package app.render;

import app.core.DataReader;

public final class StreamFactory extends Plcf {
	/**
	 * Each entry in this table is read as one CellRecord (26 bytes).
	 */
	public StreamFactory() {
		super(26);
	}

	@Override
	public final Object readItem(DataReader r) {
		return new CellRecord(r);
	}
}
