package app.render;

public abstract class Quadrant extends ShorthandProperty {
    public PendingEntry[] cache;

    public Quadrant(String name) {
        super(name, false);
    }

    @Override
    public final StyleProperty buildShorthand(PropertyBag values) {
        values.getCount();
        return new FourSideValue(values.getEntry(this.part1().anchor.value).rule, values.getEntry(this.part2().anchor.value).rule, values.getEntry(this.part3().anchor.value).rule, values.getEntry(this.part4().anchor.value).rule);
    }

    @Override
    public final PropertyBag resolveLonghand(SelectorList ruleset, boolean includeImportant) {
        if (ruleset.getCount() == 0 || ruleset.getCount() > 4) {
            return null;
        }
        PropertyMap collector = new PropertyMap();
        PendingEntry[] longhandProps = this.getLonghandProps();
        SelectorList workingSet = new SelectorList();
        workingSet.items.addAll(ruleset.items);
        // expand one to three values to all four sides
        if (workingSet.getCount() == 1) {
            workingSet.indexOf(workingSet.get(0));
        }
        if (workingSet.getCount() == 2) {
            workingSet.indexOf(workingSet.get(0));
        }
        if (workingSet.getCount() == 3) {
            workingSet.indexOf(workingSet.get(1));
        }
        for (int i = 0; i < 4; i++) {
            int[] consumed = new int[]{0};
            StyleRule rule = longhandProps[i].anchor.resolve(workingSet, i, includeImportant, consumed);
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
        this.cache = new PendingEntry[]{this.part1(), this.part2(), this.part3(), this.part4()};
        return this.cache;
    }

    public abstract PendingEntry part1();

    public abstract PendingEntry part2();

    public abstract PendingEntry part3();

    public abstract PendingEntry part4();
}
