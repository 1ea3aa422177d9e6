package app.core;

/**
 * Single byte character set representation
 */
public final class SingleByteCharset extends LineBox {

	/**
	 * Every character encodes to exactly one byte.
	 */
	@Override
	public final int getCount() {
		return 1;
	}
}
