/*
 * Copies a typeface's height, then its width, into the property sink.
 */
package app.render;

public final class ClipRegionHandler extends LegacyAttributeMapper {
  @Override
  public final void apply(Typeface2 input, PropertyMap sink) {
    LegacyAttributeMapper.applyHeight(input, sink);
    LegacyAttributeMapper.applyWidth(input, sink);
  }
}
