package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The run of charts that a converted chart shape holds, beginning with the shape's own chart.
 */
public final class RunIterable implements Iterable<LayoutsRun> {
    public ArrayList<LayoutsRun> runs = new ArrayList<LayoutsRun>();

    public RunIterable(ElementStyle chart) {
        this.runs.add(new LayoutsRun(chart));
    }

    @Override
    public Iterator<LayoutsRun> iterator() {
        return this.runs.iterator();
    }
}
