/*
 * Holds three byte arrays as plain public fields, with no logic.
 */
package app.core;

public final class BytePlanes {
	public byte[] firstPlane;
	public byte[] secondPlane;
	public byte[] thirdPlane;
	
	public BytePlanes() {
	}
}
