/*
 * Fill style carrying a label, with type id 7 and no resolved color; equality and hash add the
 * label to the base fill's.
 */
package app.render;

import app.core.DrColor;
import app.util.Helpers;

public final class NamedItem extends FillStyle {

    public String label;

    @Override
    public final DrColor resolveColor(Tagged3 owner) {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj) && Helpers.areEqual(((NamedItem) obj).label, this.label);
    }

    @Override
    public final int getTypeId() {
        return 7;
    }

    @Override
    public final FillStyle copy() {
        NamedItem item = new NamedItem();
        item.label = this.label;
        // Effects are carried over by copyEffectsTo, the label by direct assignment.
        copyEffectsTo(item);
        return item;
    }

    @Override
    public final int hashCode() {
        // A null label adds 0, so it hashes like the base fill alone.
        return super.hashCode() ^ (this.label == null ? 0 : this.label.hashCode());
    }
}
