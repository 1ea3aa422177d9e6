package app.render;

import doc.util.Strings;

/**
 * A three-part version number: major, minor and patch.
 */
public abstract class VersionTriple implements Comparable {
	/**
	 * The major version number.
	 */
	public int major;

	/**
	 * The minor version number.
	 */
	public int minor;

	/**
	 * The patch version number.
	 */
	public int patch;

	/**
	 * Initializes a new instance with the specified version number.
	 *
	 * @param major - Integer for the major version number.
	 * @param minor - Integer for the minor version number.
	 * @param patch - Integer for the patch version number.
	 */
	public VersionTriple(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	/**
	 * Compares two version numbers; a null version sorts first.
	 */
	public final int compareVersion(VersionTriple x) {
		if (null == x)
			return 1;

		int v = Strings.compare(major, x.major);
		if (v != 0)
			return v;

		v = Strings.compare(minor, x.minor);
		if (v != 0)
			return v;

		return Strings.compare(patch, x.patch);
	}

	@Override
	public int compareTo(Object value) {
		return compareVersion((VersionTriple) value);
	}

	@Override
	public String toString() {
		return "" + major + "." + minor + "." + patch;
	}
}
