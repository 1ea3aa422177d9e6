/*
 * A fill style of type id 5 that points at an entry of a TextStyleSet by index and takes its color
 * from that entry when resolved. copy, equals and hashCode each combine the index with the state
 * the base class handles.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;

public final class IndexedNode extends FillStyle {

    public int index;

    @Override
    public final int getTypeId() {
        return 5;
    }

    @Override
    public final FillStyle copy() {
        IndexedNode node = new IndexedNode();
        node.index = this.index;
        this.copyEffectsTo(node);
        return node;
    }

    @Override
    public final boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        } else {
            IndexedNode node = (IndexedNode)other;
            return Strings.areEqual(node.index, this.index);
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ this.index;
    }

    @Override
    public final DrColor resolveColor(Tagged3 context) {
        if (context == null) {
            return DrColor.transparent;
        } else {
            int index = this.index;
            // The context must be a TextStyleSet; any other Tagged3 makes this cast throw.
            TextStyleSet styles = (TextStyleSet) context;
            return styles.getStyleProperty(index).resolve(context, null);
        }
    }
}
