/*
 * Matches only elements named "a" that have an href alias; the state argument is ignored. The
 * selector text is always ":link".
 */
package app.render;

public final class LinkPseudoClass extends VersionedNode {
	public LinkPseudoClass() {}

	@Override
	public final boolean matches(final Typeface2 os, final int state) {
		if ("a".equals(os.getName())) {
			if (os.getAlias("href") != null)
				return true;
		}
		return false;
	}

	public final String getName() {
		return "link";
	}

	public final String getSelectorText(final boolean primary) {
		return ":link";
	}
}
