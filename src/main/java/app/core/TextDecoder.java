/*
 * Picks a decoder by code page: 2 gives SymbolicEncoding, and any other value gives a ByteDecoder
 * over the encoding that CharsetTable resolves, with 1252 passed as its second argument.
 */
package app.core;

public abstract class TextDecoder {

	public abstract boolean isSingleByte();
	public abstract String decodeBytes(byte[] bytes);
	public abstract String decode(final byte[] input);

	public static TextDecoder forCodePage(final int codePage){
		if (codePage == 2)
			return new SymbolicEncoding();
		else
			return new ByteDecoder(CodePageEncoding.getEncodingByCodePage(CharsetTable.codePage(codePage, 1252)));
	}
}
