/*
 * A mutable switch that starts out enabled.
 */
package app.render;

public final class Flag {
	public boolean enabled;

	public Flag() {
		this.enabled = true;
	}
}
