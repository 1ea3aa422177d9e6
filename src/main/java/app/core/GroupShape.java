/*
 * Keeps ShapeGroup children in the inherited child list and also files them into fillItems,
 * strokeItems or clipItems by their scale value of 1, 2 or 8. render wraps the inherited child
 * rendering between graphicsSink.fail and graphicsSink.close.
 */
package app.core;

import doc.util.Strings;

import java.util.ArrayList;

public final class GroupShape extends ContainerNode {
    public ArrayList fillItems;
    public ArrayList strokeItems;
    public ArrayList clipItems;

    public GroupShape() {
        fillItems = new ArrayList<>();
        strokeItems = new ArrayList<>();
        clipItems = new ArrayList<>();
    }

    @Override
    public final CopyableObject childAt(final int i) {
        final ShapeGroup ShapeGroup = (ShapeGroup) children.get(i);
        return ShapeGroup;
    }


    /**
     * Adds the group and returns addChild's result; a scale other than 1, 2 or 8 puts it only in
     * the child list.
     */
    public final int indexOf(final ShapeGroup ShapeGroup) {
        ArrayList list;
        if (ShapeGroup.scale == 1) {
            list = this.fillItems;
            Strings.add(list, ShapeGroup);
        }
        else if (ShapeGroup.scale == 2) {
            list = this.strokeItems;
            Strings.add(list, ShapeGroup);
        }
        else if (ShapeGroup.scale == 8) {
            list = this.clipItems;
            Strings.add(list, ShapeGroup);
        }
        return super.addChild(ShapeGroup);
    }


    public final ShapeGroup getItem(final int i) {
        final ShapeGroup ShapeGroup = (ShapeGroup) children.get(i);
        return ShapeGroup;
    }

    @Override
    public final void render(final AbstractHandler graphicsSink) {
        graphicsSink.fail(this);
        super.render(graphicsSink);
        graphicsSink.close();
    }

    /**
     * Returns only the scale-1 items.
     */
    public final ShapeGroup[] toArray() {
        return Strings.toArray(this.fillItems, ShapeGroup.class);
    }

    public final int addAll(final ShapeGroup[] array) {
        // Returns the result of the last add, or -1 for an empty array.
        int n = -1;
        if (array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                n = this.indexOf(array[i]);
            }
        }
        return n;
    }
}
