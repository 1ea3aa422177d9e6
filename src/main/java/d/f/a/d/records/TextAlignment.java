/*
 * Enum that pairs each constant with an integer, where three of the constants share 0.
 */
package d.f.a.d.records;

public enum TextAlignment {
	TA_LEFT(0), TA_TOP(0), TA_NOUPDATECP(0), TA_UPDATECP(1), TA_RIGHT(2), TA_CENTER(6), TA_BOTTOM(8), TA_BASELINE(24);

	public int value;

	private TextAlignment(int value) {
		this.value = value;
	}
}
