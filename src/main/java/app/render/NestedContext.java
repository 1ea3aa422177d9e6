/*
 * Chart reference made from an EntryIndex, plus a public level value.
 */
package app.render;

public final class NestedContext extends ChartReference {
    public int level;

    public NestedContext(EntryIndex context) {
        super(context);
    }
}
