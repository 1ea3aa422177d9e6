/*
 * Base for cloneable drawing objects; copy wraps clone and turns CloneNotSupportedException into
 * an unchecked IllegalStateException.
 */
package app.core;

public abstract class CopyableObject implements Cloneable {
	public Object copy() {
		try {
			return clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			throw new IllegalStateException(cloneNotSupportedException);
		}
	}

	public abstract void render(AbstractHandler handler);
}
