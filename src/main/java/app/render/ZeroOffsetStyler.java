package app.render;

public final class ZeroOffsetStyler extends LegacyAttributeMapper {

	@Override
	public final void apply(MatchInput input, PropertyMap map) {
		map.put(new NamedElement2("display", CssValue.block, (byte)0));
	}
}
