package app.render;

/**
 * The rules of an element that has no handler of its own: such an element gets no presentational
 * declarations, only the shared dir and hidden handling.
 */
public final class DefaultElementStyle extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 element, PropertyMap properties) {
    }
}
