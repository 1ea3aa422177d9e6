package app.core;

/**
 * The header of a CFF font program, kept as its bytes (version, header size, offset size) so it
 * can be written out again unchanged.
 */
public final class CffHeader {
	public byte[] data;
}
