/*
 * Reads a named section header from a reader in fixed order: weight as an unsigned short, then
 * style and flags as one byte each, then one skip. Changing the read order would misalign every
 * field.
 */
package app.render;

import app.core.DataReader;

public final class SectionHeader {
	public String name;
	public int weight, style, flags;

	public SectionHeader() {}

	public SectionHeader(String name, DataReader r) {
		this.name = name;
		weight = r.readUnsignedShort();
		style = r.readUnsignedByte() & 0xff;
		flags = r.readUnsignedByte() & 0xff;
		r.skip();
	}
}
