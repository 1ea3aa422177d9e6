/*
 * A NameMatcher2 whose matches accepts every name and whose getName returns an empty string.
 */
package app.render;

public final class EmptyTextSegment extends NameMatcher2 {

    @Override
    public final boolean matches(final String name) {
        return true;
    }

    @Override
    public final String getName() {
        return "";
    }
}
