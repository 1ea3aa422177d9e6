/*
 * Records an offset, a start and an end for a stream reader.
 */
package app.core;

public final class TableEntry {
	public int offset;

	public long start;

	public long end;

	public StreamReader source;
	
	public TableEntry(StreamReader ns) {
		this.source = ns;
	}

	
}
