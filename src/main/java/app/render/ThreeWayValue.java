package app.render;

/**
 * Differs from its base class only in reporting math type 3.
 */
public final class ThreeWayValue extends DefaultProperties3 {

	@Override
	public final int getType() {
		return 3;
	}
}
