package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/** The tab stops of a layout, in the order they were added. */
public final class TabCollection implements Iterable<LengthMeasure> {
    public ArrayList<LengthMeasure> items = new ArrayList<>();

    @Override
    public final Iterator<LengthMeasure> iterator() {
        return this.items.iterator();
    }
}
