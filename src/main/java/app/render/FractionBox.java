/*
 * Lays out a math fraction: children typed 12 are routed into the numerator box, those typed 11
 * into the denominator, and anything else is rejected. layoutChildren picks an arrangement from
 * the node's int property. With 1 both parts sit side by side in one row with a slanted line, and
 * 3 places them diagonally in a two-by-two grid with a slanted line. 2 groups them in an
 * AlternativeGroup without a line, and any other value does so with a horizontal bar. Each branch
 * builds the child structure, runs the base layout, sets halfHeightCache and adds stroke commands,
 * and a background is appended last.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import doc.util.Strings;

public final class FractionBox extends LayoutBox3
{
    public LayoutBox3 numerator;
    public LayoutBox3 denominator;

    public FractionBox(final MathBlock node) {
        super(node);
        // Both parts start empty and are filled by addChild before layout.
        this.numerator = new LayoutBox3(node, (byte) 0);
        this.denominator = new LayoutBox3(node, (byte) 0);
    }

    @Override
    public final void addChild(final LayoutBox3 child) {
        LayoutBox3 target;
        switch (child.node.mathObject.getType()) {
            case 12: {
                target = this.numerator;
                break;
            }
            case 11: {
                target = this.denominator;
                break;
            }
            default: {
                throw new IllegalArgumentException("Fraction element can have only numerator and denominator parts.");
            }
        }
        target.addChild(child);
    }

    @Override
    public final void layoutChildren() {
        switch (((ParagraphBreakNode) this.node.mathObject).getIntProperty()) {
            case 1: {
                // Both parts are laid out first so their baselines and heights can be compared.
                this.numerator.ensureLayout();
                this.denominator.ensureLayout();
                final float numeratorBaseline = this.numerator.getBaseline();
                final float denominatorDepth = this.denominator.bounds.height - this.denominator.getBaseline();
                // The side with the smaller extent grows in height to match: a numerator baseline
                // of 10 against a denominator depth of 6 makes the denominator 4 taller.
                if (numeratorBaseline > denominatorDepth) {
                    this.denominator.bounds = new Rect2(0.0f, 0.0f, this.denominator.bounds.width,
                        numeratorBaseline - denominatorDepth + this.denominator.bounds.height);
                }
                else if (numeratorBaseline < denominatorDepth) {
                    this.numerator.bounds = new Rect2(0.0f, 0.0f, this.numerator.bounds.width,
                        this.numerator.bounds.height + (denominatorDepth - numeratorBaseline));
                    final LayoutBox3 numerator = this.numerator;
                    // Growing the numerator also pushes its baseline down by the same amount, so
                    // the cached half-height moves with it.
                    numerator.halfHeightCache = numerator.getBaseline() + (denominatorDepth - numeratorBaseline);
                }
                final float firstBaseline = this.numerator.getBaseline();
                // The slash runs from 5/6 to 1/6 of the combined denominator depth and numerator
                // baseline; a total of 12 gives startY 10 and endY 2.
                final float startY = (this.denominator.bounds.height - this.denominator.getBaseline() + firstBaseline) * 5.0f / 6.0f;
                final float secondBaseline = this.numerator.getBaseline();
                final float endY = (this.denominator.bounds.height - this.denominator.getBaseline() + secondBaseline) * 1.0f / 6.0f;
                final float width = this.numerator.bounds.width;
                // endX lies on a line of slope -2.6666667 through (width, startY): width 5, startY
                // 10 and endY 2 give 5 + 8/2.6666667 = 8.
                final float endX = (endY - (startY - width * -2.6666667f)) / -2.6666667f;
                final ColumnLayout2 table = new ColumnLayout2(this.node, 2);
                // The gap between the two columns equals the slash's horizontal run past the
                // numerator.
                table.padding = endX - width;
                Strings.addItem(this.children, table);
                table.parent = this;
                final LayoutItem2 row = new LayoutItem2(table, this.node);
                Strings.addItem(table.children, row);
                row.parent = table;
                row.addChild(this.numerator);
                row.addChild(this.denominator);
                // The base layout runs only after the table, row and both parts are attached.
                super.layoutChildren();
                this.halfHeightCache = this.numerator.getBaseline();
                this.addPath(width, startY, endX, endY);
                break;
            }
            case 2: {
                this.layoutLinear(false);
                break;
            }
            case 3: {
                // The grid is padded by half the line spacing.
                final float padding = this.styleProps.getLineSpacing() / 2.0f;
                final ColumnLayout2 table = new ColumnLayout2(this.node, 2);
                table.padding = padding;
                Strings.addItem(this.children, table);
                table.parent = this;
                final LayoutItem2 topRow = new LayoutItem2(table, this.node);
                Strings.addItem(table.children, topRow);
                topRow.parent = table;
                final LayoutItem2 bottomRow = new LayoutItem2(table, this.node);
                Strings.addItem(table.children, bottomRow);
                bottomRow.parent = table;
                // numerator top-left, denominator bottom-right, empty cells between
                topRow.addChild(this.numerator);
                topRow.addChild(new LayoutBox3(this.node));
                bottomRow.addChild(new LayoutBox3(this.node));
                bottomRow.addChild(this.denominator);
                super.layoutChildren();
                this.halfHeightCache = this.numerator.bounds.height;
                // lineOrigin is the intercept of a slope -2.6666667 line through the baseline at x
                // = half the padding plus the numerator width; the x ends are then solved on that
                // line for y at 2/3 into the denominator and 1/3 into the numerator.
                final float lineOrigin = this.getBaseline() - (padding / 2.0f + this.numerator.bounds.width) * -2.6666667f;
                final float numeratorHeight = this.numerator.bounds.height;
                final float startY = this.denominator.bounds.height * 2.0f / 3.0f + numeratorHeight;
                final float endY = numeratorHeight * 1.0f / 3.0f;
                this.addPath((startY - lineOrigin) / -2.6666667f, startY, (endY - lineOrigin) / -2.6666667f, endY);
                break;
            }
            default: {
                this.layoutLinear(true);
                break;
            }
        }
        // Every arrangement ends by appending the background after the parts are placed.
        this.appendBackground();
    }

    public final void layoutLinear(final boolean drawLine) {
        final AlternativeGroup group = new AlternativeGroup(this.node);
        Strings.addItem(this.children, group);
        group.parent = this;
        group.addChild(this.numerator);
        group.addChild(this.denominator);
        super.layoutChildren();
        // The half-height sits half the group spacing below the numerator.
        this.halfHeightCache = this.numerator.bounds.height + group.spacing / 2.0f;
        if (drawLine) {
            // The bar lies at baseline plus gap and spans the full box width.
            final float lineY = this.getBaseline() + this.getGap();
            final float width = this.bounds.width;
            final float lineEndY = this.getBaseline() + this.getGap();
            this.addPath(0.0f, lineY, width, lineEndY);
        }
        // Top-level fractions that isInAllowedNesting accepts for types 12, 11, 24 and 25 are
        // scaled to 75%.
        final boolean shrink = this.node.isTopLevel() && this.isInAllowedNesting(12, 11, 24, 25);
        if (shrink) {
            this.scale(0.75f, 0.75f);
        }
    }

    public final void addPath(final float x1, final float y1, final float x2, final float y2) {
        final ContainerNode2 path = new ContainerNode2();
        path.properties = new StrokeStyle2(new ValueObject(this.getWrapType()), this.getGap());
        path.add(PathBuilder.ofSegment(DateParseHelper.packFloats(x1, y1), DateParseHelper.packFloats(x2, y2)));
        this.commands.add(path);
    }

    public final float getGap() {
        // The stroke width and bar offset are a twentieth of the line spacing: spacing 240 gives
        // 12.
        return this.styleProps.getLineSpacing() / 20.0f;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
