/*
 * Exposes a byte array as a Transform whose size is its length, whose indexOf is identity and
 * whose process writes it whole.
 */
package app.core;

public final class BytesBlock extends Transform {
	public byte[] data;

	@Override
	public final int indexOf(int index) {
		return index;
	}

	@Override
	public final void process(ByteSink writer) {
		writer.write(this.data);
	}

	@Override
	public final int size() {
		return this.data.length;
	}
}
