package app.core;

public abstract class LazyHolder {

	public LazyValue cached;

	public abstract LazyValue create();

	/**
	 * Synchronized so create runs once per holder. If create returns null, it runs again on the
	 * next call.
	 */
	public final synchronized LazyValue get() {
		if (this.cached == null) {
			this.cached = create();
		}
		return this.cached;
	}
}
