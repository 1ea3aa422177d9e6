/*
 * Issues increasing long ids, optionally with a text prefix, and stores each issued or recorded
 * value in a growable array so duplicates can be refused. next() returns one above the highest
 * value seen, starting from init. record() accepts an id from elsewhere, and parse() turns
 * prefixed text back into an id. The registry sets key, and each id then carries it.
 */
package app.keygen;

public final class SequenceGenerator {
	
	public int   used = 0;
	public long  last;
	public long[] ids = new long[BLOCK_SIZE];
	public String prefix;
	public GeneratorKey key;

	public SequenceGenerator(long init) {
		this(init, null);
	}

	public SequenceGenerator(long init, String prefix) {
		this.last   = init;
		this.prefix = prefix;
	}

	public synchronized final void record(SequenceId id) {
		grow();
		final long value = id.id;
		if(last < value) {
			// A value above the current maximum cannot be a duplicate.
			ids[used++] = last = value;
			return;
		}
		// Lower or equal values are compared against each stored value. With last 7, recording 5
		// succeeds once and throws the second time, and neither call moves last.
		for(int i = 0; i < used; i++) {
			if(ids[i] == value) {
				throw new IllegalArgumentException("Key already exists. Key value : "
						+ value);
			}
		}
		ids[used++] = value;
	}

	public synchronized final SequenceId next() {
		grow();
		// Increments last, stores it and wraps it; with init 100, the first call gives 101.
		return new SequenceId(prefix, ids[used++] = ++last, key);
	}

	public final SequenceId parse(String key) {
		// Strips the required prefix and parses the rest as a decimal long, so with prefix "K" the
		// text "K42" gives id 42. Text that is not a number throws NumberFormatException, and the
		// value is not recorded.
		if(prefix != null) {
			if(!key.startsWith(prefix)) {
				throw new IllegalArgumentException("Key '" + key + "' should have prefix '" + prefix + "'.");
			}
			key = key.substring(prefix.length());
		}
		return new SequenceId(prefix, Long.parseLong(key), this.key);
	}

	public final void grow() {
		if(used == ids.length) {
			// Grows by a block of ten when full, copying the used slots. record and next call this
			// before each store, so the slot they write is free.
			long[] newbuf = new long[used + BLOCK_SIZE];
			System.arraycopy(ids, 0, newbuf, 0, used);
			ids = newbuf;
		}
	}

	private static final int BLOCK_SIZE = 10;
}
