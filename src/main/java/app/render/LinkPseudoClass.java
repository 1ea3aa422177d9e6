package app.render;

public final class LinkPseudoClass extends PseudoClassSelector {
	public LinkPseudoClass() {}

	@Override
	public final boolean matches(final MatchInput os, final int state) {
		// Only "a" elements that have an href match. state is ignored.
		if ("a".equals(os.getName())) {
			if (os.getAlias("href") != null)
				return true;
		}
		return false;
	}

	@Override
	public final String getName() {
		return "link";
	}

	@Override
	public final String getPseudoName(final boolean primary) {
		return ":link";
	}
}
