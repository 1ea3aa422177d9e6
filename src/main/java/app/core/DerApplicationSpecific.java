/*
 * Holds a tagged primitive in the application tag class and encodes it by writing its tag number
 * and contents; the constructed flag picks the class byte.
 */
package app.core;

import java.io.IOException;

public final class DerApplicationSpecific extends TaggedPrimitive {
	public DerApplicationSpecific(boolean constructed, int tagNumber, byte[] octets) {
		super(constructed, tagNumber, octets);
	}

	@Override
	public void encode(Asn1OutputStream out) throws IOException {
		// 64: application class, 96: application class with the constructed bit
		out.writeTagged(constructed ? 96 : 64, tagNumber, contents);
	}
}
