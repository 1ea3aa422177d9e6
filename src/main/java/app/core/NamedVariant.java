/*
 * Name with a variant number and a size, which is 0 from the two-argument constructor. A full
 * match needs an odd variant with both wide and tall set.
 */
package app.core;

public class NamedVariant {
	public boolean wide;
	public boolean tall;
	public int variant;
	public String name;
	public int size;

	public NamedVariant(String name, int variant) {
		this.variant = variant;
		this.name = name;
		this.size = 0;
	}

	public NamedVariant(String name, int variant, int size) {
		this.variant = variant;
		this.name = name;
		this.size = size;
	}

	public final boolean isFullyMatched() {
		return this.isOddVariant() && this.wide && this.tall;
	}

	public final boolean isOddVariant() {
		// Negative odd values count as odd too, since their remainder is -1.
		return this.variant % 2 != 0;
	}
}
