/*
 * Implements apply as a no-op, leaving the sink unchanged for any typeface.
 */
package app.render;

public final class NoOpVisitor extends LegacyAttributeMapper {

    @Override
    public final void apply(final Typeface2 info, final PropertyMap sink) {
    }
}
