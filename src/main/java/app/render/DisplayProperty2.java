/*
 * Whatever the typeface, puts a display property with the block value into the map.
 */
package app.render;

public final class DisplayProperty2 extends LegacyAttributeMapper {
  @Override
  public final void apply(final Typeface2 sel, final PropertyMap props) {
    props.put(new NamedElement2("display", CssValue.block, (byte) 0));
  }
}
