/*
 * Works out the start, end, before and after spacing of the current box from two stacks. outlines
 * holds ShapeOutline entries whose edge rules carry spacing. floats holds Placement entries that
 * trim the before spacing and receive the after spacing. resolveSpacing recomputes only while
 * dirty is set and then clears it, so stack changes take effect only after dirty is set.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.StringUtil;
import java.util.Stack;

public final class SpacingComputer {
    public boolean dirty;
    public ReverseStack outlines = new ReverseStack();
    public ReverseStack floats = new ReverseStack();
    public SizeValue startSpacing;
    public SizeValue endSpacing;
    public SizeValue beforeSpacing;
    public SizeValue afterSpacing;
    public int mode;
    public boolean useFontDefault;

    public SpacingComputer(int mode, boolean useFontDefault) {
        SizeValue initial = SizeValue.DEFAULT;
        this.startSpacing = initial;
        this.endSpacing = initial;
        this.beforeSpacing = initial;
        this.afterSpacing = initial;
        this.mode = mode;
        this.useFontDefault = useFontDefault;
        // Both stacks get a root entry so currentOutline and currentFloat have something to peek
        // before anything else is pushed.
        ShapeOutline top = new ShapeOutline(ShapeOutline.DEFAULT_LINE, ShapeOutline.DEFAULT_LINE, ShapeOutline.DEFAULT_LINE, ShapeOutline.DEFAULT_LINE, false, false, true, false, true);
        this.outlines.push(top);
        this.floats.push(new Placement(top, true));
    }

    public static double getNumericStyle(String key, PropertyBag combinedProps) {
        StyleRule entry = combinedProps.entries.find(key);
        if (entry != null) {
            return NumericStyleRule.getNumber(entry.rule);
        }
        return 0.0d;
    }

    public static double getLengthValue(PropertyBag combinedProps, String str) {
        MessageFormatter.validate(str);
        StyleRule entry = combinedProps.entries.find(str);
        double result = 0.0d;
        if (entry != null) {
            StyleProperty rule = entry.rule;
            // Only a single-value rule is evaluated; multi-value rules and missing keys give 0.0.
            if (rule.size() == 1) {
                double[] evaluated = {0.0d};
                NonNegativeLengthMatcher.tryEvaluate(rule.first(), evaluated);
                result = evaluated[0];
            }
        }
        return result;
    }

    public static double getBorderWidth(PropertyBag combinedProps, String str) {
        MessageFormatter.validate(str);
        // For "border-left" this reads border-left-style and then, unless that is none,
        // border-left-width. A missing style or width gives 0.0.
        StyleRule entry = combinedProps.getEntry(str + "-style");
        if (entry != null && !entry.rule.isSingleValue(CssValue.none)) {
            StyleRule entry2 = combinedProps.getEntry(str + "-width");
            if (entry2 != null) {
                return CssValues.getBorderWidth(entry2.rule);
            }
        }
        return 0.0d;
    }

    public static double getTotalSpacing(String widthKey, String paddingKey, String borderKey, PropertyBag combinedProps) {
        MessageFormatter.validate(widthKey);
        StyleRule entry = combinedProps.entries.find(widthKey);
        double result = entry != null ? NumericStyleRule.getNumber(entry.rule) : 0.0d;
        // The total is the number under widthKey plus the padding length plus the border width;
        // for example 2 + 4 + 1 gives 7.
        double withPadding = getLengthValue(combinedProps, paddingKey) + result;
        return getBorderWidth(combinedProps, borderKey) + withPadding;
    }

    public static boolean isOwnProperty(String key, PropertyBag combinedProps) {
        StringUtil.isNotEmpty(key);
        // True only when key is present and its index in entries is even.
        return combinedProps.entries.find(key) != null && (combinedProps.entries.indexOf(key) & 1) == 0;
    }

    // Walks the outline stack from the innermost entry outward and sums the spacing of the given edge.
    public final SizeValue computeStackedSpacing(int skipCount, int edge, boolean allowNegative) {
        // collapse starts true only for the before edge (2); a kind-2 rule replaces it with that
        // rule's own flag.
        boolean collapse = edge == 2;
        Stack stack = this.outlines;
        int size = stack.size();
        int index = -1;
        double positive = 0.0d;
        double negative = 0.0d;
        double total = 0.0d;
        boolean resettable = true;
        boolean dominantBorder = false;
        // Within a run of kind-1 rules, only the largest positive and the most negative value
        // count. Any rule of a kind other than 1 or 2 adds the run to total and starts a new run.
        // Example from the top: kind 1 add 5, kind 1 add 3, kind 0 add -2 gives positive 5,
        // negative -2, then total 3.
        while (size > 0) {
            size--;
            ShapeOutline outline = (ShapeOutline) stack.elementAt(size);
            if (++index < skipCount) {
                continue;
            }
            ItemTag rule;
            switch (edge) {
                case 0:
                    rule = outline.startEdge;
                    break;
                case 1:
                    rule = outline.endEdge;
                    break;
                case 2:
                    rule = outline.beforeEdge;
                    break;
                case 3:
                    rule = outline.afterEdge;
                    break;
                default:
                    rule = ShapeOutline.DEFAULT_LINE;
            }
            // A custom spacing flags the result and protects the open run from collapse until a
            // later rule of a kind other than 1 resets resettable.
            if (rule.spacing.isCustom) {
                resettable = false;
                dominantBorder = true;
            }
            double value = rule.spacing.add;
            if (value > 0.0d && value > positive) {
                positive = value;
            } else if (value < 0.0d && value < negative) {
                negative = value;
            }
            int kind = rule.kind;
            if (kind == 2) {
                collapse = rule.collapse;
                // A kind-2 rule ends the walk, and its value has already been counted in positive
                // or negative.
                break;
            }
            if (kind != 1) {
                total = positive + negative + total;
                negative = 0.0d;
                resettable = true;
                positive = 0.0d;
            }
        }
        // When collapsing, the open run (values since the last fold) is dropped unless a custom
        // spacing was seen in it.
        if (collapse && resettable) {
            positive = 0.0d;
            negative = 0.0d;
        }
        double sum = total + positive + negative;
        // Without allowNegative, a negative sum is clamped to 0, so -4 becomes 0.
        double result = allowNegative || !(sum < 0.0d) ? sum : 0.0d;
        return new SizeValue(result, dominantBorder);
    }

    public final double getResolvedLength(String key, Typeface2 face, PropertyBag combinedProps) {
        StyleRule entry = combinedProps.entries.find(key);
        if (entry != null) {
            return NumericStyleRule.getNumber(entry.rule);
        }
        double defaultLen = 0.0d;
        // Without an entry, the default comes from HeadingScale only for a scalable face when
        // useFontDefault is set, and is 0 otherwise. It is resolved as a length with unit code 7.
        if (this.useFontDefault && face.isScalable()) {
            defaultLen = HeadingScale.computeScale(face);
        }
        return CssValues.computeLength(new LengthValue(defaultLen, 7), null, combinedProps);
    }

    public final void resolveSpacing() {
        if (!this.dirty) {
            return;
        }
        // Start and end spacing may be negative; before and after spacing are clamped at 0.
        this.startSpacing = computeStackedSpacing(0, 0, true);
        this.endSpacing = computeStackedSpacing(0, 1, true);
        // Before spacing falls back to DEFAULT when the current outline honours breaks and its top
        // break is 2. After spacing does the same for a bottom break of 2.
        boolean z = !currentOutline().honorsBreaks || currentOutline().topBreak != 2;
        if (z) {
            this.beforeSpacing = computeStackedSpacing(0, 2, false);
            // With a float count of 1, startX is subtracted from the before spacing but never
            // below 0 (12 - 5 gives 7, 12 - 20 gives 0). With a count of 2 the spacing becomes 0,
            // and it keeps its custom flag in both cases.
            if (currentFloat().count == 1) {
                double reduced = Math.max(this.beforeSpacing.add - currentFloat().startX, 0.0d);
                this.beforeSpacing = new SizeValue(reduced, this.beforeSpacing.isCustom);
            } else if (currentFloat().count == 2) {
                this.beforeSpacing = new SizeValue(0.0d, this.beforeSpacing.isCustom);
            }
        } else {
            this.beforeSpacing = SizeValue.DEFAULT;
        }
        boolean hasAfterSpacing = !currentOutline().honorsBreaks || currentOutline().bottomBreak != 2;
        if (hasAfterSpacing) {
            this.afterSpacing = computeStackedSpacing(0, 3, false);
        } else {
            this.afterSpacing = SizeValue.DEFAULT;
        }
        // The current float stores the after spacing as its endX.
        currentFloat().endX = this.afterSpacing.add;
        this.dirty = false;
    }

    public static boolean hasOwnProperty(String key, String key2, PropertyBag combinedProps) {
        return isOwnProperty(key, combinedProps) || isOwnProperty(key2, combinedProps);
    }

    public final Placement currentFloat() {
        // Both accessors peek at the top entry; the root entries pushed in the constructor keep
        // the stacks non-empty unless they are popped.
        this.floats.size();
        return (Placement) this.floats.peek();
    }

    public final ShapeOutline currentOutline() {
        this.outlines.size();
        return (ShapeOutline) this.outlines.peek();
    }
}
