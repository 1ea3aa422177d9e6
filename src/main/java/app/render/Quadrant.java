/*
 * Four-sided shorthand property whose subclasses name the top, right, bottom and left longhand
 * entries. buildShorthand joins the four longhand rules from a PropertyBag into one FourSideValue.
 * resolveLonghand works the other way, spreading one to four values over the four sides and
 * building a rule for each. Both rely on the side order top, right, bottom, left that
 * getLonghandProps keeps.
 */
package app.render;

public abstract class Quadrant extends ShorthandProperty {
    /**
     * Side array built lazily and filled on the first getLonghandProps call.
     */
    public PendingEntry[] cache;

    public Quadrant(String name) {
        super(name, false);
    }

    @Override
    public final StyleProperty buildShorthand(PropertyBag values) {
        values.getCount();
        return new FourSideValue(values.getEntry(this.getTop().anchor.name).rule, values.getEntry(this.getRight().anchor.name).rule, values.getEntry(this.getBottom().anchor.name).rule, values.getEntry(this.getLeft().anchor.name).rule);
    }

    @Override
    public final PropertyBag resolveLonghand(SelectorList ruleset, boolean includeImportant) {
        // Zero values, or more than four, cannot form a four-side shorthand, so null is returned.
        if (ruleset.getCount() == 0 || ruleset.getCount() > 4) {
            return null;
        }
        PropertyMap collector = new PropertyMap();
        PendingEntry[] longhandProps = this.getLonghandProps();
        // Padding is done on a copy so the caller's ruleset keeps its original values.
        SelectorList workingSet = new SelectorList();
        workingSet.items.addAll(ruleset.items);
        // expand one to three values to all four sides
        if (workingSet.getCount() == 1) {
            workingSet.add(workingSet.get(0));
        }
        if (workingSet.getCount() == 2) {
            workingSet.add(workingSet.get(0));
        }
        // Three values [a, b, c] become [a, b, c, b], so left copies right; two values [a, b] have
        // already become [a, b, a] and end as [a, b, a, b].
        if (workingSet.getCount() == 3) {
            workingSet.add(workingSet.get(1));
        }
        // Side i is built from value i with the i-th longhand; if any side yields no rule, the
        // whole result is null and no partial result is returned.
        for (int i = 0; i < 4; i++) {
            int[] consumed = new int[]{0};
            StyleRule rule = longhandProps[i].anchor.buildRule(workingSet, i, includeImportant, consumed);
            PropertyBag bag = rule != null ? new PropertyBag(rule) : null;
            if (bag == null) {
                return null;
            }
            collector.putAll(bag);
        }
        return collector.snapshot();
    }

    @Override
    public final PendingEntry[] getLonghandProps() {
        if (this.cache != null) {
            return this.cache;
        }
        this.cache = new PendingEntry[]{this.getTop(), this.getRight(), this.getBottom(), this.getLeft()};
        return this.cache;
    }

    public abstract PendingEntry getTop();

    public abstract PendingEntry getRight();

    public abstract PendingEntry getBottom();

    public abstract PendingEntry getLeft();
}
