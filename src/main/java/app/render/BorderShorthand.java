/*
 * Expands a CSS border shorthand into its twelve side longhands, and folds four equal side
 * shorthands back into one border entry. resolveLonghand calls mergeBorderParts three times, for
 * styles, widths and colors, over one shared copy of the values. Each pass removes the values it
 * consumes, so later passes see only what is left. collapseShorthand works the other way, on an
 * already built rule map. getLonghandProps lists the same twelve longhands, built once and then
 * cached in subPropsCache.
 */
package app.render;

public final class BorderShorthand extends SequenceMerger {
    public PendingEntry[] subPropsCache;
    public StyleMap2 styleSource;

    /**
     * Scans the values from the front until the top factory builds a rule; specLen receives how
     * many values that rule consumed. Those values are removed from selectors, so the caller sees
     * the shorter list. The right, bottom and left factories then build their rules from the same
     * consumed values. If no position yields a rule, each side's default rule, where one exists,
     * is returned instead and selectors is left unchanged.
     */
    public static PropertyBag mergeBorderParts(AbstractStyleFactory top, AbstractStyleFactory right, AbstractStyleFactory bottom, AbstractStyleFactory left, SelectorList selectors, boolean important) {
        PropertyMap additionalProps = new PropertyMap();
        int index = 0;
        while (index < selectors.getCount()) {
            int[] specLen = new int[]{0};
            StyleRule build = top.buildRule(selectors, index, important, specLen);
            int spec = specLen[0];
            if (build == null) {
                index++;
                continue;
            }
            SelectorList masterList = new SelectorList();
            // Move the consumed values into their own list for the remaining sides.
            for (; spec != 0; spec--) {
                masterList.add(selectors.get(index));
                // Removing at the same index each time works because the following values shift
                // down into it; two consumed values starting at index 1 take entries 1 and 2 of
                // the original list.
                selectors.items.remove(index);
            }
            additionalProps.put(build);
            Object[] sections = new Object[]{right, bottom, left};
            for (int j = 0; j < 3; j++) {
                additionalProps.putAll(((AbstractStyleFactory) sections[j]).build(masterList, important));
            }
            return additionalProps.snapshot();
        }
        Object[] attributes = new Object[]{top, right, bottom, left};
        for (int i = 0; i < attributes.length; i++) {
            StyleRule defaultRule = ((AbstractStyleFactory) attributes[i]).createDefaultRule(important);
            if (defaultRule != null) {
                additionalProps.put(defaultRule);
            }
        }
        return additionalProps.snapshot();
    }

    @Override
    public final PropertyBag resolveLonghand(SelectorList selectors, boolean important) {
        // An empty value list cannot be resolved, so it yields null rather than an empty bag.
        if (selectors.getCount() == 0) {
            return null;
        }
        PropertyMap stagedProps = new PropertyMap();
        // Works on a copy, so the removals made by mergeBorderParts leave the caller's list intact
        // and are shared only across the three passes.
        SelectorList guideText = new SelectorList();
        guideText.items.addAll(selectors.items);
        PropertyBag styleSheet = mergeBorderParts(this.styleSource.getBorderTopStyle(), this.styleSource.getBorderRightStyle(), this.styleSource.getBorderBottomStyle(), this.styleSource.getBorderLeftStyle(), guideText, important);
        if (styleSheet.getCount() != 0) {
            stagedProps.putAll(styleSheet);
        }
        PropertyBag table = mergeBorderParts(this.styleSource.getBorderTopWidth(), this.styleSource.getBorderRightWidth(), this.styleSource.getBorderBottomWidth(), this.styleSource.getBorderLeftWidth(), guideText, important);
        if (table.getCount() != 0) {
            stagedProps.putAll(table);
        }
        PropertyBag textBoxes = mergeBorderParts(this.styleSource.getBorderTopColor(), this.styleSource.getBorderRightColor(), this.styleSource.getBorderBottomColor(), this.styleSource.getBorderLeftColor(), guideText, important);
        if (textBoxes.getCount() != 0) {
            stagedProps.putAll(textBoxes);
        }
        // A value left over after the three passes matched none of them, so the whole resolution
        // fails with null; for example, three values of which only two are consumed leave a count
        // of one.
        if (guideText.getCount() == 0) {
            return stagedProps.snapshot();
        }
        return null;
    }

    @Override
    public final void collapseShorthand(PropertyMap rules) {
        // Each property entry is cast to its side type before its name is read, so the registered
        // border-top through border-left entries must be of exactly those types.
        StyleRule topItem = rules.get(((BorderTopAttribute) (FormatRule) this.styleSource.properties.get("border-top")).name);
        StyleRule mergedRight = rules.get(((BorderRightEdge) (FormatRule) this.styleSource.properties.get("border-right")).name);
        StyleRule bottomItem = rules.get(((BorderBottomShorthand) (FormatRule) this.styleSource.properties.get("border-bottom")).name);
        StyleRule leftItem = rules.get(((LeftBorderStyle2) (FormatRule) this.styleSource.properties.get("border-left")).name);

        // Folding needs all four sides; if one is missing, the map is left untouched.
        if (topItem == null || mergedRight == null || bottomItem == null || leftItem == null) {
            return;
        }
        // The four sides merge only if their rule lists are equal and they share the same
        // applicable flag; the combined entry takes a copy of the top side's PropertySet and that
        // flag.
        if (topItem.rule.equalsList(mergedRight.rule)) {
            if (topItem.rule.equalsList(bottomItem.rule)) {
                if (topItem.rule.equalsList(leftItem.rule)) {
                    boolean isImportant = topItem.applicable;
                    if (isImportant == mergedRight.applicable) {
                        if (isImportant == bottomItem.applicable) {
                            if (isImportant == leftItem.applicable) {
                                rules.remove(topItem.describe());
                                rules.remove(mergedRight.describe());
                                rules.remove(bottomItem.describe());
                                rules.remove(leftItem.describe());
                                PropertySet propertySet = (PropertySet) topItem.rule;
                                rules.put(new NamedElement2(this.name, new PropertySet(propertySet), topItem.applicable));
                            }
                        }
                    }
                }
            }
        }
    }

    public BorderShorthand(StyleMap2 styleMap) {
        super("border", false);
        this.styleSource = styleMap;
    }

    @Override
    public final StyleProperty buildShorthand(PropertyBag rules) {
        return null;
    }

    @Override
    public final PendingEntry[] getLonghandProps() {
        if (this.subPropsCache != null) {
            return this.subPropsCache;
        }
        // The entries run top, right, bottom, left within style, then width, then color, the same
        // order the passes in resolveLonghand use; only the style entries carry true.
        this.subPropsCache = new PendingEntry[]{new PendingEntry(this.styleSource.getBorderTopStyle(), true), new PendingEntry(this.styleSource.getBorderRightStyle(), true), new PendingEntry(this.styleSource.getBorderBottomStyle(), true), new PendingEntry(this.styleSource.getBorderLeftStyle(), true), new PendingEntry(this.styleSource.getBorderTopWidth(), false), new PendingEntry(this.styleSource.getBorderRightWidth(), false), new PendingEntry(this.styleSource.getBorderBottomWidth(), false), new PendingEntry(this.styleSource.getBorderLeftWidth(), false), new PendingEntry(this.styleSource.getBorderTopColor(), false), new PendingEntry(this.styleSource.getBorderRightColor(), false), new PendingEntry(this.styleSource.getBorderBottomColor(), false), new PendingEntry(this.styleSource.getBorderLeftColor(), false)};
        return this.subPropsCache;
    }
}
