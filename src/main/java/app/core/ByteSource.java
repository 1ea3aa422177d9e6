package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream as font files and JPEG headers store it: numbers big-endian, high byte first.
 * It also reads the ASN.1 elements that follow one another in the stream.
 */
public class ByteSource {
	public OutputSink input;
	/**
	 * A little-endian reader over the same stream, for callers that move or read it directly.
	 */
	public DataReader stream;
	public DataReader reader;

	public ByteSource(OutputSink input) {
		this.input = input;
		this.stream = new DataReader(input);
		this.reader = this.stream;
	}

	public ByteSource(byte[] data) {
		this(new ByteBuffer2(data));
	}

	/**
	 * The next byte, 0 to 255; throws at the end of the stream.
	 */
	public final short readByte() {
		int b = this.input.readByte();
		if (b < 0) {
			throw new IllegalStateException("Unable to read beyond the end of the stream.");
		}
		return (short) b;
	}

	public final byte[] readBytes(int count) {
		byte[] bytes = new byte[count];
		int done = 0;
		while (done < count) {
			int n = this.input.read(bytes, done, count - done);
			if (n <= 0) {
				throw new IllegalStateException("Unable to read beyond the end of the stream.");
			}
			done += n;
		}
		return bytes;
	}

	/**
	 * count bytes, each taken as one character (0 to 255), as a Palm database names its type.
	 */
	public final char[] readChars(int count) {
		char[] chars = new char[count];
		for (int i = 0; i < count; i++) {
			chars[i] = (char) this.readByte();
		}
		return chars;
	}

	public final short readShort() {
		return (short) (this.readByte() << 8 | this.readByte());
	}

	/**
	 * The 16 bits as readShort gives them; callers mask them to read them unsigned.
	 */
	public final short readUShort() {
		return this.readShort();
	}

	public final int readUnsignedShort() {
		return this.readByte() << 8 | this.readByte();
	}

	public final int readUInt16() {
		return this.readUnsignedShort();
	}

	public final int readInt() {
		return this.readUnsignedShort() << 16 | this.readUnsignedShort();
	}

	public final long readUnsignedInt() {
		return this.readInt() & 0xFFFFFFFFL;
	}

	public final long readUInt32() {
		return this.readUnsignedInt();
	}

	/**
	 * The stream from its position on, for reading ASN.1 elements.
	 */
	public final InputStream asInputStream() {
		return new InputStream() {
			@Override
			public int read() {
				return ByteSource.this.input.readByte();
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (len == 0) {
					return 0;
				}
				int n = ByteSource.this.input.read(b, off, len);
				return n <= 0 ? -1 : n;
			}
		};
	}

	/**
	 * The ASN.1 elements from the position to the end of the stream, or to an end-of-contents
	 * marker.
	 */
	public final AsnVector readElements() throws IOException {
		Asn1InputStream in = new Asn1InputStream(this.asInputStream());
		AsnVector v = new AsnVector();
		Asn1Object o;
		while ((o = in.readObject()) != null) {
			v.items.addElement(o);
		}
		return v;
	}

	/**
	 * The elements of a sequence body, as readElements reads them.
	 */
	public final AsnVector readBytes() throws IOException {
		return this.readElements();
	}

	/**
	 * The elements of an application-specific body, as readElements reads them.
	 */
	public final AsnVector read() throws IOException {
		return this.readElements();
	}

	/**
	 * The body of a tagged element. A primitive one (constructed false) is an octet string of
	 * all that is left; a constructed one holding one element is that element tagged explicitly,
	 * and one holding more is their sequence tagged implicitly.
	 */
	public final Asn1Object readObject(boolean constructed, int tag) throws IOException {
		if (!constructed) {
			ByteBuffer2 rest = new ByteBuffer2(0);
			byte[] buf = new byte[4096];
			int n;
			while ((n = this.input.read(buf, 0, buf.length)) > 0) {
				rest.write(buf, 0, n);
			}
			return new TaggedEncoding(false, tag, new DerOctetString(rest.toArray()));
		}
		AsnVector v = this.readElements();
		return v.size() == 1 ? new TaggedEncoding(true, tag, v.get(0)) : new TaggedEncoding(false, tag, new ArrayObject(v));
	}

	/**
	 * The next segment of a constructed octet string, or null at its end.
	 */
	public final StreamSource2 nextSource() throws IOException {
		Asn1Object o = new Asn1InputStream(this.asInputStream()).readObject();
		if (o == null) {
			return null;
		}
		if (!(o instanceof ASN1OctetString)) {
			throw new IOException("unknown object encountered in constructed OCTET STRING: " + o.getClass().getName());
		}
		byte[] octets = ((ASN1OctetString) o).octets;
		return new StreamObjectSource(new BufferedStream(new ByteArrayInputStream(octets), octets.length));
	}
}
