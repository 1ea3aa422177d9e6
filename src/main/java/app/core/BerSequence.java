/*
 * Encodes an ordered group of ASN.1 elements with a definite length and tag byte 49. The content
 * length is the sum of each element's definite-length encoding size. It is computed once and
 * cached, and both encode and encodedLength reuse it.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class BerSequence extends ASN1Util {

	public int cachedLength = -1;

	public BerSequence() {
	}

	public BerSequence(AsnVector vector, byte marker) {

		super(vector, false);
	}

	public final int contentLength() {

		// cachedLength starts at -1, so the elements are summed only on the first call; later
		// changes to the elements do not update the cached value.
		if (this.cachedLength < 0) {

			int length = 0;

			Enumeration elements = this.getObjects();
			while (elements.hasMoreElements()) {

				length += ((StreamOpener) elements.nextElement()).open().toDefiniteLengthObject().encodedLength();
			}

			this.cachedLength = length;
		}

		return this.cachedLength;
	}

	@Override
	public final void encode(Asn1OutputStream out) throws IOException {

		Asn1OutputStream subStream = out.toBerStream();

		int length = this.contentLength();

		// The tag and length go to the outer stream, and the elements go through the BER stream
		// derived from it.
		out.writeByte(49);
		out.writeLength(length);

		Enumeration elements = this.getObjects();
		while (elements.hasMoreElements()) {

			subStream.writeObject(((StreamOpener) elements.nextElement()));
		}
	}

	@Override
	public final int encodedLength() {

		int length = this.contentLength();

		// The total is one tag byte, the size of the length field and the content; for example,
		// 200 content bytes give 1 + SizeEstimator.unsignedIntSize(200) + 200.
		return SizeEstimator.unsignedIntSize(length) + 1 + length;
	}
}
