package app.render;

public final class RtfDefaultFormat extends IndexedRecord {
	public RtfDefaultFormat() {
		// Holds no state beyond the fixed value 4 passed to IndexedRecord, the end of the input.
		super(4);
	}
}
