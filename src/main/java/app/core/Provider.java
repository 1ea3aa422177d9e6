/*
 * Keyed factory for CharsetMatch views; getLabel returns null unless overridden.
 */
package app.core;

public abstract class Provider {
	public abstract String getKey();
	public String getLabel() {
		return null;
	}
	public abstract CharsetMatch createView(EncodingDetector encodingCues);
}
