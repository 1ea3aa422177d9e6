/*
 * A CloneableValue whose only added behavior is reporting type 8.
 */
package app.render;

public final class Kind8Element extends CloneableValue {

	@Override
	public final int getType() {
		return 8;
	}
}
