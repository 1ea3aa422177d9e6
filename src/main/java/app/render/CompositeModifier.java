package app.render;

import app.core.DrColor;
import java.util.ArrayList;

/**
 * Colour modifiers applied one after another, in list order.
 */
public final class CompositeModifier extends BorderStyle {
    public ArrayList modifiers = new ArrayList();

    @Override
    public final DrColor apply(DrColor color) {
        for (Object modifier : this.modifiers) {
            color = ((BorderStyle) modifier).apply(color);
        }
        return color;
    }
}
