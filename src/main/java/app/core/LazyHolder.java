/*
 * Caches the result of create behind a synchronized get, so concurrent callers see one instance
 * once it has been stored.
 */
package app.core;

public abstract class LazyHolder {

	public Object cached;

	public abstract Object create();

	public final synchronized Object get() {
		// A null from create is not kept, so create runs again on the next get.
		if (this.cached == null) {
			this.cached = create();
		}
		return this.cached;
	}
}
