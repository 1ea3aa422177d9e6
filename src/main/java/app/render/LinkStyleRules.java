/*
 * Colors and underlines only elements that have an href alias, and does so only as default
 * styling.
 */
package app.render;

import app.core.DrColor;

public final class LinkStyleRules extends LegacyAttributeMapper {
    public static DrColor LINK_COLOR = new DrColor(255, 0, 0, 238);

    @Override
    public final void apply(final Typeface2 ctx, final PropertyMap props) {
    }

    @Override
    public final void applyDefault(final Typeface2 ctx, final PropertyMap props) {
        if (ctx.getAlias("href") == null) {
            return;
        }
        props.put(new NamedElement2("color", new ColorProperty(LinkStyleRules.LINK_COLOR), (byte) 0));
        props.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.underline)));
    }
}
