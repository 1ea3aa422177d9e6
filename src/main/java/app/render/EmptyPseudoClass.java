/*
 * Implements the :empty selector, matching only a reference that has no parent and an empty style
 * name.
 */
package app.render;

public final class EmptyPseudoClass extends VersionedNode {

    @Override
    public final boolean matches(Typeface2 reference, int optionFlags) {
        return reference.getParent() == null && reference.getStyleName().length() == 0;
    }

    @Override
    public final String getSelectorText(boolean doubleQuoting) {
        return ":empty";
    }

    @Override
    public final String getName() {
        return "empty";
    }
}
