package app.render;

public final class ClipRegionHandler extends LegacyAttributeMapper {
  @Override
  public final void apply(MatchInput input, PropertyMap sink) {
    LegacyAttributeMapper.applyHeight(input, sink);
    LegacyAttributeMapper.applyWidth(input, sink);
  }
}
