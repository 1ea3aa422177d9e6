/*
 * Represents an ASN.1 octet string that always encodes in constructed, indefinite-length form. Its
 * contents come from one of two sources. They are either the joined octets of given DER octet
 * strings, kept as children, or a raw byte array that getElements slices into DER chunks. encode
 * writes header bytes 36 and 128, then each element, then two zero bytes. encodedLength counts
 * those same four bytes on top of the elements' sizes.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class ConstructedOctetString extends ASN1OctetString {

	public ASN1OctetString[] children;

	public ConstructedOctetString(ASN1OctetString[] octetStrings) throws IOException {

		// concatenate runs before children is set, so octets holds the joined bytes from the start
		// and getOctets needs no further work.
		super(concatenate(octetStrings));

		this.children = octetStrings;
	}

	public ConstructedOctetString(byte[] string) {

		super(string);
	}

	// Joins the contents of the given octet strings, which must all be DER octet strings.
	private static byte[] concatenate(ASN1OctetString[] octetStrings) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int index = 0;

		while (index != octetStrings.length) {

			try {

				stream.write(((DerOctetString) octetStrings[index]).octets);

				++index;

				continue;
			} catch (ClassCastException e) {

				// Any child that is not a DerOctetString is rejected with an
				// IllegalArgumentException naming its class.
				throw new IllegalArgumentException(
						octetStrings[index].getClass().getName() + " found in input should only contain DEROctetString");
			} catch (IOException e) {

				// A write failure is also turned into an IllegalArgumentException that carries the
				// original message.
				throw new IllegalArgumentException(
						"exception converting octets " + e.toString());
			}

		}

		return stream.toByteArray();
	}

	@Override
	public final void encode(Asn1OutputStream out) throws IOException {

		Enumeration elements;
		out.writeByte(36);
		out.writeByte(128);

		for (elements = this.getElements(); elements.hasMoreElements(); ) {

			out.writeObject(((StreamOpener) elements.nextElement()));
		}

		out.writeByte(0);
		out.writeByte(0);
	}

	@Override
	public final int encodedLength() {

		Enumeration elements = this.getElements();
		int length = 0;

		while (elements.hasMoreElements()) {

			length += ((StreamOpener) elements.nextElement())
			        .open().encodedLength();
		}

		// Adds two header bytes and two trailing zero bytes; for example, elements of sizes 1004
		// and 12 give 1020.
		return length + 2 + 2;
	}

	@Override
	public final boolean isConstructed() {

		return true;
	}

	@Override
	public final byte[] getOctets() {

		return this.octets;
	}

	public final Enumeration getElements() {

		Vector chunks;
		int start;
		int end;
		int length;
		// With no children, the chunks are rebuilt from octets on every call. For example, 2500
		// bytes give chunks of 1000, 1000 and 500, and empty octets give no elements, so encode
		// writes only the four fixed bytes.
		if (this.children == null) {

			chunks = new Vector();
			start = 0;

			// Splits the contents into chunks of at most 1000 bytes.
			while (start < this.octets.length) {

				end = start + 1000;
				if (end > this.octets.length) {

					end = this.octets.length;
				}

				length = end - start;
				byte[] chunk = new byte[length];
				System.arraycopy(this.octets, start, chunk, 0, length);
				chunks.addElement(new DerOctetString(chunk));
				start = end;
			}

			return chunks.elements();
		}

		// With children, the enumeration walks the original array in order, each call moving index
		// forward by one.
		return new Enumeration() {
			public int index = 0;

			@Override
			public final boolean hasMoreElements() {
				return this.index < ConstructedOctetString.this.children.length;
			}

			@Override
			public final Object nextElement() {
				return ConstructedOctetString.this.children[this.index++];
			}
		};
	}
}
