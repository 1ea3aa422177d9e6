package app.render;

import java.util.ArrayList;

/**
 * The series of one chart group, seen through the chart part that holds the group.
 */
public final class ChartRange {
    public BaseElement part;
    public LayoutBox owner;

    public ChartRange(BaseElement part, LayoutBox owner) {
        this.part = part;
        this.owner = owner;
    }

    /**
     * The group's series list (property 13), created empty when the group has none yet.
     */
    public final ArrayList get() {
        ArrayList series = this.owner.getChildren();
        if (series == null) {
            series = new ArrayList();
            this.owner.properties.put(13, series);
        }
        return series;
    }
}
