/*
 * Holds three distinct stateless Marker instances that can be told apart only by reference.
 */
package app.core;

public final class Sentinels {
	public static final Sentinels.Marker startMarker = new Sentinels.Marker();
	public static final Sentinels.Marker endMarker = new Sentinels.Marker();
	public static final Sentinels.Marker defaultMarker = new Sentinels.Marker();

	public static final class Marker {
	}
}
