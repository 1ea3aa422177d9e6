/*
 * Extends StyleRegistry and overrides isLocked to return true unconditionally.
 */
package app.style;

public final class AlwaysTrue extends StyleRegistry {
	@Override
	public final boolean isLocked() {
		return true;
	}
}
