/*
 * Implements the universal "any" selector: it matches a node when the matcher supports the node's
 * family, and it always reports zero specificity. Its text is "*" when a wildcard is preferred and
 * the matcher is the shared WildcardNameMapper instance; otherwise the matcher supplies a label
 * around "*".
 */
package app.render;

public final class WildcardSelector extends BaseContainer {
	public ValueFilter matcher;
	public static ValueType zeroSpecificity;

	@Override
	public final String getName() {
		return "any";
	}

	@Override
	public final boolean matches(Typeface2 input, int len) {
		return this.matcher.isSupported(input.getFamily());
	}

	@Override
	public final String getSelectorText(boolean preferWildcard) {
		if (preferWildcard && this.matcher == WildcardNameMapper.instance) {
			return "*";
		}
		return this.matcher.getLabel("*");
	}

	@Override
	public final ValueType getSpecificity() {
		return WildcardSelector.zeroSpecificity;
	}

	public WildcardSelector(ValueFilter matcher) {
		this.matcher = matcher;
	}

	static {
		// One zero specificity instance is shared by every WildcardSelector.
		WildcardSelector.zeroSpecificity = new ValueType(0, 0, 0);
	}
}
