/*
 * Holds an 8-byte record header: one 32-bit word packing the version in the low 4 bits, the
 * instance in the next 12 bits and the type in the high 16 bits, followed by a length word. The
 * constructor unpacks these fields and write packs them again.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.MessageFormatter;

public final class EsHeader {

	public int version;
	public int instance;
	public int type;
	public int length;

	public EsHeader() {
	}

	public EsHeader(DataReader rd) {
		int c = rd.readInt();
		this.version = (c & 0x000F);
		this.instance = (c & 0xFFF0) >> 4;
		// Masking with a long keeps the high bits unsigned, so 0xF00F0012 yields type 0xF00F,
		// instance 1 and version 2.
		this.type = (int) ((c & 0xFFFF0000L) >> 16);
		
		length = rd.readInt();
	}

	/**
	 * The fields are ORed without masking, so each one must already fit its bit range.
	 */
	public final void write(BigEndianWriter f) {	
		int i = version << 0;
		i = i | (instance << 4);
		i = i | (type << 16);
		f.writeInt(i);
		f.writeInt(length);
	}

	@Override
	public final String toString() {
		
		return MessageFormatter.format("EsHeader, Type:{0:X}, Version:{1}, Instance:{2}, Length:{3}", type, version, instance, length);
	}
}
