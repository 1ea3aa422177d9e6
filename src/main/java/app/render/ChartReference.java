package app.render;

public abstract class ChartReference {
    public String styleName;
    public EntryIndex parent;

    public ChartReference(EntryIndex parent) {
        this.parent = parent;
    }

    /**
     * styleName must be set first; an entry of another type fails the cast.
     */
    public final DeferredStyleHolder getChart() {
        return (DeferredStyleHolder) parent.findEntry(styleName, "chart");
    }
}
