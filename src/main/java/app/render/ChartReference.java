package app.render;

public abstract class ChartReference {
    public String name;
    public EntryIndex parent;

    public ChartReference(EntryIndex parent) {
        this.parent = parent;
    }

    /**
     * name must be set first; an entry of another type fails the cast.
     */
    public final DeferredStyleHolder getChart() {
        return (DeferredStyleHolder) parent.findEntry(name, "chart");
    }
}
