/*
 * Selector matching only elements named "html", reported as ":root" with the name "root".
 */
package app.render;

public final class HtmlRootSelector extends VersionedNode {

    @Override
    public final boolean matches(Typeface2 attributes, int userData) {
        return "html".equals(attributes.getName());
    }

    @Override
    public final String getSelectorText(boolean v) {
        return ":root";
    }

    @Override
    public final String getName() {
        return "root";
    }
}
