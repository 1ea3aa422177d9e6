package app.render;

/**
 * Differs from its base class only in reporting variant 3.
 */
public final class ThreeWayValue extends DefaultProperties3 {

	@Override
	public final int getVariant() {
		return 3;
	}
}
