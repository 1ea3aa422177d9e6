package app.render;

import doc.util.Strings;

/**
 * A blur effect: params holds the radius (distance), whether the bounds grow (mirrored) and the
 * colour the blurred margin fades toward. params is also the image filter the effect applies.
 */
public final class ShadowEffect extends AbstractValue {
    public BorderShadow params = new BorderShadow();

    /**
     * The blur is effect 4 of an effect list.
     */
    @Override
    public final int getTypeId() {
        return 4;
    }

    @Override
    public final boolean equals(Object other) {
        // super.equals rejects other classes before the cast.
        if (!super.equals(other)) {
            return false;
        }
        return Strings.areEqual(((ShadowEffect) other).params, params);
    }

    @Override
    public final int hashCode() {
        return getTypeId() ^ params.hashCode();
    }
}
