package app.core;

/**
 * A colour remap of an image effect: pixels of colour first become colour second.
 */
public final class RgbPair {
	public final DrColor first;
	public final DrColor second;

	public RgbPair(DrColor first, DrColor second) {
		this.first = first;
		this.second = second;
	}
}
