/*
 * ASN.1 sequence whose encoding opens with the bytes 48 and 128, writes each element in turn, and
 * ends with two zero bytes.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class SequenceValue extends ASN1Sequence {
	public SequenceValue() {
	}

	public SequenceValue(
			AsnVector     	v)
	{
		super(v);
	}

	public SequenceValue(
			StreamOpener	obj)
	{
		super(obj);
	}
	@Override
	public final void encode(Asn1OutputStream asn1Out) throws IOException {
		asn1Out.writeByte(48);
		asn1Out.writeByte(128);
		Enumeration it = getObjects();

		while (it.hasMoreElements())
		{
			StreamOpener	obj = (StreamOpener)it.nextElement();
			asn1Out.writeObject(obj);
		}

		asn1Out.writeByte(0x00);
		asn1Out.writeByte(0x00);

	}

	@Override
	public final int encodedLength() {
	
		// Must match encode: the element lengths plus 2 header bytes and 2 trailing zero bytes, so
		// three 5-byte elements give 15 + 4 = 19.
		int length = 0;

		for (Enumeration _enum = getObjects(); _enum.hasMoreElements();)
		{
			StreamOpener  ae = (StreamOpener)_enum.nextElement();

			length += ae.open().encodedLength();
		}

		return length + 2 + 2;
	}

}
