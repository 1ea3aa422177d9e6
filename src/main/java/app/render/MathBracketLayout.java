/*
 * Lays out a math construct from an open delimiter box, a close delimiter box and a body box that
 * holds one character taken from the math properties. In stacked mode the two delimiters share one
 * row and the body is added as a separate child before it; otherwise delimiter, body and delimiter
 * form that row. The spacer collects any other children. positionChildren sets the body's line
 * spacing, shrinks the delimiter children, and sets the row's half-height before the base class
 * positions everything.
 */
package app.render;

import app.core.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class MathBracketLayout extends LayoutBox3
{
    /**
     * The node's mathObject cast once; keys 15045, 15210 and 15510 are read from it.
     */
    public SymbolRunProperty mathProperties;
    /**
     * True for a top-level node; in isStacked it only matters when property 15510 is nonzero.
     */
    public boolean displayMode;
    public AlternativeGroup contentRow;
    public LayoutBox3 openDelimiter;
    public LayoutBox3 closeDelimiter;
    public LayoutBox3 bodyLayout;
    public LayoutBox3 spacerLayout;
    
    @Override
    public final void positionChildren() {
        // The spacer must be measured first, because its height can become the body's line
        // spacing.
        this.spacerLayout.ensureLayout();
        final CssStyle mathProperties = (CssStyle)this.node.runProps.cloneAttributes();
        // With flag 15210 set, the spacer's measured height is used; otherwise the inherited
        // spacing is kept in display mode and doubled outside it, e.g. 12 becomes 24.
        mathProperties.setLineSpacing((boolean)this.mathProperties.getOrDefault(15210) ? MathUtil.toInt(this.spacerLayout.bounds.height) : (this.displayMode ? mathProperties.getLineSpacing() : (mathProperties.getLineSpacing() * 2)));
        // The body character is property 15045 cast to a char.
        this.bodyLayout.addChild(new TextElement(this.node.getDocument(), Character.toString((char)this.mathProperties.getOrDefault(15045)), mathProperties));
        this.bodyLayout.ensureLayout();
        this.bodyLayout.halfHeightCache = this.bodyLayout.bounds.height / 2.0f;
        // Delimiter children are laid out at full size and then scaled to 75 percent, before the
        // delimiter boxes themselves are measured.
        for (final LayoutBox3 obj : this.openDelimiter.children) {
            obj.ensureLayout();
            obj.scale(0.75f, 0.75f);
        }
        for (final LayoutBox3 child : this.closeDelimiter.children) {
            child.ensureLayout();
            child.scale(0.75f, 0.75f);
        }
        this.openDelimiter.ensureLayout();
        this.closeDelimiter.ensureLayout();
        final float openOffset;
        final float bodyOffset;
        if (this.isStacked()) {
            // Height the stacked row needs: the open delimiter's depth below its baseline plus the
            // close delimiter's baseline. If the body is taller, the difference becomes row
            // spacing, e.g. body 30 and lhs 22 give spacing 8.
            final float lhs = this.openDelimiter.bounds.height - this.openDelimiter.getBaseline() + this.closeDelimiter.getBaseline();
            final float extraSpace = this.bodyLayout.bounds.height - lhs;
            if (extraSpace > 0.0f) {
                this.contentRow.spacing = extraSpace;
            }
            final Iterator iterator = this.contentRow.children.iterator();
            while (iterator.hasNext()) {
                ((LayoutItem2)iterator.next()).alignment = 2;
            }
            this.contentRow.ensureLayout();
            openOffset = this.openDelimiter.getBaseline();
            bodyOffset = this.bodyLayout.bounds.height / 2.0f;
        }
        else {
            this.contentRow.ensureLayout();
            openOffset = this.openDelimiter.bounds.height;
            bodyOffset = this.bodyLayout.getBaseline();
        }
        // Stacked: open baseline plus half the body height. Inline: full open height plus body
        // baseline.
        this.contentRow.halfHeightCache = bodyOffset + openOffset;
        super.positionChildren();
    }
    
    @Override
    public final void addChild(final LayoutBox3 child) {
        LayoutBox3 obj = null;
        // Type 24 goes to the close delimiter, 25 to the open delimiter, and everything else to
        // the spacer.
        switch (child.node.mathObject.getType()) {
            case 24: {
                obj = this.closeDelimiter;
                break;
            }
            case 25: {
                obj = this.openDelimiter;
                break;
            }
            default: {
                obj = this.spacerLayout;
                break;
            }
        }
        obj.addChild(child);
    }
    
    public final boolean isStacked() {
        // Stacked unless property 15510 is nonzero, in which case display mode decides.
        return ((int)this.mathProperties.getOrDefault(15510) != 0) ? this.displayMode : true;
    }
    
    public MathBracketLayout(final MathBlock node) {
        super(node);
        this.mathProperties = (SymbolRunProperty)node.mathObject;
        this.displayMode = node.isTopLevel();
        this.contentRow = new AlternativeGroup(node);
        this.openDelimiter = new LayoutBox3(node);
        this.closeDelimiter = new LayoutBox3(node);
        this.bodyLayout = new LayoutBox3(node);
        this.spacerLayout = new LayoutBox3(node);
        // The child tree built here must match the branch positionChildren takes when it calls
        // isStacked again.
        if (this.isStacked()) {
            this.contentRow.addChild(this.openDelimiter);
            this.contentRow.addChild(this.closeDelimiter);
            super.addChild(this.bodyLayout);
        }
        else {
            this.contentRow.addChild(this.openDelimiter);
            this.contentRow.addChild(this.bodyLayout);
            this.contentRow.addChild(this.closeDelimiter);
        }
        super.addChild(this.contentRow);
        super.addChild(this.spacerLayout);
    }
}
