/*
 * Holds a major and a minor version as shorts, given directly or read from a source as two
 * consecutive shorts, major first.
 */
package app.core;

public final class Version {
	/**
	 * Major version number.
	 */
	public short major;

	/**
	 * Minor version number.
	 */
	public short minor;

	public Version(short major, short minor) {
		this.major = major;
		this.minor = minor;
	}

	public Version(ColorRef source) {
		this.major = source.readShort();
		this.minor = source.readShort();
	}
}
