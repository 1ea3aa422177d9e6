/*
 * Writes major, minor and patch as three consecutive shorts and reads them back in the same order;
 * the casts truncate, so 70000 is written as 4464.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class Point3Short implements RecordWriter
{

	public int major;

	public int minor;

	public int patch;

	@Override
	public final void writeTo(final BigEndianWriter writer) {
		writer.writeShort((short) this.major);
		writer.writeShort((short) this.minor);
		writer.writeShort((short) this.patch);
	}

	public Point3Short() {
	}

	public Point3Short(final DataReader ms) {
		this.major = ms.readShort();
		this.minor = ms.readShort();
		this.patch = ms.readShort();
	}
}
