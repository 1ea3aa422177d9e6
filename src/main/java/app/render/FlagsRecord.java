/*
 * Reads a record from a DataReader: discards a short and an int, takes a 32-bit mask, then passes
 * ParameterRecord each mask bit with two numbers; bit 8 goes to writeValue instead.
 */
package app.render;

import app.core.*;

public final class FlagsRecord extends OleObjectBase
{
	public FlagsRecord(DataReader reader)
	{
		reader.readShort();
		reader.readInt();
		// The & keeps only the low 32 bits, as a non-negative long.
		long mask = reader.readUInt32() & 4294967295L;

		ParameterRecord v = new ParameterRecord(reader, this.options);
		v.mask = mask;
		v.readValue(1L, 4, 31000);
		v.readValue(2L, 4, 31005);
		v.readValue(4L, 4, 31010);
		v.readValue(32L, 4, 31160);
		v.readValue(64L, 4, 31165);
		v.readValue(128L, 4, 31170);
		v.readValue(256L, 4, 31175);
		v.readValue(512L, 4, 31180);
		v.readValue(1024L, 4, 31185);
		v.readValue(2048L, 4, 31190);
		v.readValue(4096L, 4, 31195);
		v.readValue(8192L, 2, 31070);
		v.readValue(16384L, 1, 31045);
		v.writeValue(8L, 31025);
	}
}
