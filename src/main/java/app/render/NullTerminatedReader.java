package app.render;

import app.core.DataReader;

public final class NullTerminatedReader {

	/**
	 * Reads chars until a zero char, which is consumed but not included.
	 */
	public static String readString(DataReader reader) {
		StringBuilder result = new StringBuilder();
		for (;;){
			char ch = reader.readChar();
			if ((int) ch == 0){
				break;
			}
			result.append(ch);
		}
		return result.toString();
	}

	/** The embedded file's bytes, or null for a linked package. */
	public byte[] nativeData;
	/** The label the package shows. */
	public String label;
}
