/*
 * Keeps an ordered list of colors plus a map from each color to its list index, optionally seeded
 * with transparent at the index addToList returns.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;
import app.core.ObjectIntMap;
import java.util.ArrayList;

public final class ColorPalette2 {
    public ArrayList colors = new ArrayList<>();
    public ObjectIntMap selection = new ObjectIntMap();

    public ColorPalette2(boolean addTransparent) {
        if (addTransparent) {
            DrColor transparent = DrColor.transparent;
            int index = Strings.addToList(this.colors, transparent);
            this.selection.insert(transparent, index, false);
        }
    }

    public final DrColor colorAt(int index) {
        // Any index outside the list, including a negative one, yields transparent instead of
        // throwing.
        return index >= 0 && index < this.colors.size() ? (DrColor) this.colors.get(index) : DrColor.transparent;
    }
}
