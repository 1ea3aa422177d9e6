/*
 * Decides which style properties, identified by circleId, a run takes over. accepts first treats
 * five identifiers as always accepted, then asks the base filter, and then checks two style
 * sources through matchesStyle: the style fetched by identifier 85 and the tree itself. process
 * hands the source and destination runs to copyMatching. merge visits a node pair before walking
 * the range that starts and ends at the target.
 */
package app.render;

public final class RangeFilter2 extends ElementFilter2 implements RunMerger {
    @Override
    public final boolean accepts(int circleId, Object prop, StyledRun2 run) {
        // These five identifiers pass without any style being consulted.
        if (circleId == 140 || circleId == 160 || circleId == 500 || circleId == 510 || circleId == 520) {
            return true;
        }
        if (super.accepts(circleId, prop, run)) {
            return true;
        }
        // The style with identifier 85 is fetched from the tree's collection, falling back to its
        // base. The tree itself is also checked as a style source.
        StyleNode4 style = this.tree != null ? this.tree.collection.fetchStyleByIdentifier(85, true) : null;
        // A match from either source is enough; with no tree, both candidates are null and
        // matchesStyle returns false for each.
        if (matchesStyle(style, circleId, run) || matchesStyle(this.tree, circleId, run)) {
            return true;
        }
        return false;
    }

    @Override
    public final void process(StyledRun2 srcRun, StyledRun2 dstRun) {
        copyMatching(srcRun, dstRun);
    }

    @Override
    public final Node2 merge(Node2 source, Node2 target, boolean offsetMode, PairVisitor visitor) {
        // The cursor's range begins and ends at target, with both ends flagged true; each
        // StyledRun2 met in the loop has identifier 85 read from its layout cache, and target
        // itself is returned.
        visit(source, target);
        LayoutCursor cursor = new LayoutCursor(new ElementRange(target, true, target, true));
        while (cursor.hasNext()) {
            StyledRun2 styledRun2;
            Node2 currentMatch = cursor.currentMatch();
            if (StyledRun2.class.isInstance(currentMatch)) {
                styledRun2 = (StyledRun2) currentMatch;
            } else {
                styledRun2 = null;
            }
            if (styledRun2 != null) {
                styledRun2.getLayoutCache().getValue(85);
            }
        }
        return target;
    }

    public final boolean matchesStyle(StyleNode4 style, int circleId, StyledRun2 run) {
        if (style == null) {
            return false;
        }
        Object styleProp = style.getStyleValue(circleId, false);
        if (styleProp == null) {
            return false;
        }
        // Any BoolExpression value counts as a match without further comparison.
        if (styleProp instanceof BoolExpression) {
            return true;
        }
        StyleNode4 parentRule = this.tree != null ? this.tree.collection.fetchStyleByIdentifier(65, true) : null;
        // Otherwise the style value must equal that of the style with identifier 65 and the run's
        // own value, or the run's default when it has no own value.
        if (styleProp.equals(parentRule != null ? parentRule.getStyleValue(circleId, true) : null)) {
            AttributeContainer runProps = run.runProps;
            Object runProp = runProps.getOwn(circleId);
            // Example: the style value is 12 and the identifier-65 value is 12; a run with no own
            // value but a default of 12 matches, while a run whose own value is 10 does not.
            if (runProp == null) {
                runProp = runProps.getDefault(circleId);
            }
            if (styleProp.equals(runProp)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public RangeFilter2(int type, Document3 document) {
        super(type, document);
    }
}
