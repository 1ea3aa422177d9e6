/*
 * Encodes a tagged ASN.1 value, either wrapping the inner object explicitly or retagging it
 * implicitly, and reports the matching encoded length; each method reopens and canonicalizes the
 * inner object on every call.
 */
package app.core;

import java.io.IOException;

public final class TaggedEncoding extends TaggedObject {

	public static final byte[] EMPTY_CONTENT = new byte[0];

	public TaggedEncoding(boolean explicit, int tagNo, StreamOpener obj) {
		super(explicit, tagNo, obj);
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.TaggedObject#encode(app.core.Asn1OutputStream)
	 */
	@Override
	public final void encode(Asn1OutputStream out) throws IOException {
		if (!this.empty) {
			Asn1Object primitive = this.obj.open().toCanonical();

			if (this.explicit) {
				// 160 is the context-specific constructed tag class; the full inner encoding
				// follows its length.
				out.writeTag(160, this.tagNo);
				out.writeLength(primitive.getEncodedLength());
				out.writeObject(primitive);
			} else {
				out.writeTag(primitive.isLengthDefinite() ? 160 : 128, this.tagNo);
				primitive.encode(out.new SkipFirstWriteStream(out.out));
			}
		} else {
			out.writeTagged(160, this.tagNo, EMPTY_CONTENT);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.TaggedObject#getEncodedLength()
	 */
	@Override
	public final int encodedLength() {
		if (!this.empty) {
			int l = this.obj.open().toCanonical().getEncodedLength();

			if (this.explicit) {
				return SizeEstimator.varIntSize(this.tagNo) + SizeEstimator.unsignedIntSize(l) + l;
			} else {
				// Implicit form counts the inner encoding less one byte, so a 5-byte inner
				// encoding adds 4.
				l--;

				return SizeEstimator.varIntSize(this.tagNo) + l;
			}
		}

		// An empty object counts the tag plus one byte for the zero length.
		return SizeEstimator.varIntSize(this.tagNo) + 1;
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.TaggedObject#isLengthDefinite()
	 */
	@Override
	public final boolean isConstructed() {
		if (!this.empty) {
			// Explicit tagging wraps the inner encoding, so it is constructed whatever the inner
			// object is.
			return this.explicit || this.obj.open().toCanonical().isLengthDefinite();
		}

		return true;
	}
}
