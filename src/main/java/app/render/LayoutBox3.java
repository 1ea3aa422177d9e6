/*
 * Lays out a box of math content by stacking its child boxes left to right, aligning each child's
 * baseline with its own and recording the drawing commands that result. ensureLayout runs
 * layoutChildren at most once. layoutChildren first calls positionChildren, which lays out every
 * child and grows this box's height to fit them. It then places each child's commands under a
 * translation, sets the width from the summed child widths, and adds an outline or rule for some
 * node types and a background fill. Baselines sit at half the box height and are cached in
 * halfHeightCache, so scale and adjustToSibling keep that cache in step with the bounds.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import doc.util.Strings;
import java.util.ArrayList;

public class LayoutBox3 implements BoundsProvider{

    /**
     * Horizontal offset of the first break point, NaN until one is found.
     */
    public float firstY = Float.NaN;

    /**
     * Stays true until ensureLayout has run layoutChildren once.
     */
    public boolean needsLayout = true;

    public boolean hasBreak;

    public boolean allowEmpty = true;

    /**
     * Running horizontal advance: each child is placed at the current value, which then grows by
     * that child's width.
     */
    public float cursorY;

    public final void appendBackground() {
        LayoutBox3 target = this;
        // Descend through transparent nodes of type 0 or 1 to find the background colour.
        while(target.styleProps.getColorValue().isTransparent() && target.children.size()!= 0) {
            int childID = target.node.mathObject.getType();
            if(childID != 1 && childID != 0) {
                break;
            }
            target = target.children.get(0);
        }
        DrColor backColor = target.styleProps.getColorValue();
        // Only opaque backgrounds with a non-empty area are drawn.
        if(!backColor.isTransparent() && !Strings.isEmptySize(bounds.getSize())) {
            ContainerNode2 group = ContainerNode2.fromReader(bounds);
            group.attributes = new ValueObject(backColor);
            commands.insert(0, group);
        }
    }

    public void layoutChildren() {
        RowAligner output = new RowAligner(lineWidth);
        boolean hasLetters = false;
        for(LayoutBox3 child : children) {
            if((child instanceof TextLeafElement)) {
                hasLetters = true;
                break;
            }
        }

        // Text leaves split the children into separate groups.
        if(hasLetters) {
            MathStackBox groups = new MathStackBox(node);
            LayoutBox3 current = new LayoutBox3(node);
            groups.addChild(current);
            for(LayoutBox3 child : children) {
                if((child instanceof TextLeafElement)) {
                    output.add(current);
                    current = new LayoutBox3(node);
                    groups.addChild(current);
                } else {
                    current.addChild(child);
                }
            }
            output.add(current);
            children.clear();
            Strings.addTo(children, groups);
        }
        else {
            output.add(this);
        }

        positionChildren();

        for(LayoutBox3 child : children) {

            CloneableDictionary reader = new CloneableDictionary();

            reader.add(child.commands);

            commands.add(reader);
            // Vertical shift that lines the child's baseline up with this box's: a parent baseline
            // of 10 and a child baseline of 4 move the child down by 6.
            float delta =  this.getBaseline() - child.getBaseline();

            if(reader.parent == null){
                reader.parent = new AffineTransform();
            }
            reader.parent.preTranslate(cursorY, delta, 1);

            if(Float.isNaN(firstY)){
                // A flagged child puts the break point at its own start. Otherwise a break point
                // already found inside the child is carried up, offset by its position: cursorY 12
                // plus child.firstY 3 gives 15.
                if((boolean)child.styleProps.getOrDefault(750)){
                    firstY = cursorY;
                } else if(!Float.isNaN(child.firstY)) {
                    firstY = this.cursorY+child.firstY;
                }
            }

            this.cursorY += child.bounds.width;
        }


        // The width becomes the total advance of all children.
        bounds = new Rect2(bounds.x, bounds.y, cursorY, bounds.height);
        // An empty node that may not stay empty takes the measured size of the font's fallback character.
        if(bounds.isEmpty() && !allowEmpty) {
            ScaledFont fontProcessor = layoutContext.createLayout().createFont(styleProps.getFontName(), styleProps.getLineSpacing(),0);
            long fallback = Strings.packSize(fontProcessor.measureWidth(Strings.charToString(fontProcessor.font.defaultChar)), fontProcessor.getHeight());
            // The low 32 bits of the packed size are read back as the float width, and
            // unpackHeight gives the height.
            bounds = new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int)(fallback)), Strings.unpackHeight(fallback));
        }
        // Stroke width scales with line spacing, so a spacing of 12 gives 0.4.
        float border = this.styleProps.getLineSpacing()/30.0F;
        if(this.node.mathObject.getType() == 4 || this.node.mathObject.getType() == 3) {

            ContainerNode2 rect = new ContainerNode2();
            DrColor pen = getWrapType();
            rect.properties = new StrokeStyle2(new ValueObject(pen), border);
            PathBuilder rectPath;
            if(this.node.mathObject.getType() == 4) {
                rectPath = PathBuilder.fromRect(bounds);
            } else {
                // Attribute 15030 chooses the edge: 0 draws the rule along the top edge, any other
                // value along the bottom edge.
                float yLine = ((Integer)((ThreeWayValue)this.node.mathObject).getOrDefault(15030)).intValue() == 0 ? bounds.y : bounds.getBottom();

                long left = DateParseHelper.packFloats(bounds.x, yLine);
                long right = DateParseHelper.packFloats(bounds.getRight(), yLine);
                rectPath = PathBuilder.ofSegment(left, right);
            }
            rect.add(rectPath);
            commands.add(rect);

        }


        appendBackground();
    }
    /**
     * Supplies the layout used to create fonts, and the printer used to resolve font names.
     */
    public Document3 layoutContext;

    public Rect2 bounds = new Rect2();

    /**
     * Drawing commands for this box. Its parent transform, created on demand, positions or scales
     * everything inside.
     */
    public CloneableDictionary commands = new CloneableDictionary();

    public CssStyle styleProps;

    public String fontName;
    public ScaledFont cachedMeasure;

    /**
     * NaN means the baseline has not been computed yet.
     */
    public float halfHeightCache = Float.NaN;

    /**
     * Computed once, as half the height at the first call. Later changes to the bounds do not
     * update it unless the cache is set again.
     */
    public final float getBaseline() {
        if(Float.isNaN(halfHeightCache)) {
            halfHeightCache = this.bounds.height / 2.0F;
        }
        return halfHeightCache;
    }


    /**
     * The scale is applied before any existing transform, and the bounds are mapped through the
     * whole resulting transform. The cached baseline is scaled by sy so it matches the new height;
     * a NaN cache stays NaN.
     */
    public final void scale(float sx, float sy) {
        if(commands.parent == null){
            commands.parent = new AffineTransform();
        }
        commands.parent.preScale(sx, sy, 1);

        bounds = commands.parent.mapBounds(bounds);
        halfHeightCache *= sy;

    }
    public MathBlock node;
    /**
     * Climbs while the parent has node type 33, testing the type of the current node, starting
     * with this box's own node. Count starts at 1, so the first match is allowed and the second
     * returns false.
     */
    public final boolean isInAllowedNesting(int... allowedCn) {
        // Fails once a second enclosing node of kind 33 has one of the allowed types.
        MathBlock context = this.node;
        int count = 1;
        while(context.getParentNode()!=null && context.getParentNode().getNodeType() == 33) {
            MathBlock parentNode = (MathBlock)context.getParentNode();
            int type = context.mathObject.getType();
            boolean readNow = false;
            for (int t : allowedCn) {

                if (type == t) {
                    readNow = true;
                    break;
                }
            }
            if(readNow && ++count > 2) {
                return false;
            }
            context = parentNode;
        }
        return true;
    }
    /**
     * Resolved once and cached. Attribute 400 picks the family: 1, 2 and 3 choose the secondary,
     * tertiary and quaternary families, a missing attribute counts as 3, and any other value falls
     * back to the primary family.
     */
    public final String getFontName() {
        if(!StringUtil.hasText(this.fontName)) {
            TextStyleSet cm = this.layoutContext == null ? null : this.layoutContext.createPrinter();
            ThemeFont fontId;
            int i = 3;
            if(styleProps.hasAttribute(400)) {
                i = ((Integer)styleProps.getOrDefault(400));
            }
            switch(i) {
                case 1:
                    fontId = this.styleProps.getFontFamilySecondary();
                    break;
                case 2:
                    fontId = this.styleProps.getFontFamilyTertiary();
                    break;
                case 3:
                    fontId = this.styleProps.getFontFamilyQuaternary();
                    break;
                default:
                    fontId = this.styleProps.getFontFamilyPrimary();
                    break;
            }
            this.fontName = ThemeFont.resolveName(fontId, cm);
        }
        return this.fontName;
    }
    /**
     * Builds a bit set: 1 for the top border, 2 for the bottom border, 4 when attribute 140 is
     * non-zero. The named math font always gets 0.
     */
    public final int getFontFlags() {
        int style = 0;

        if("Cambria Math".equals(this.getFontName())) {
            style = 0;
        } else {
            if(this.styleProps.getBorderTop().booleanValue()) {
                style |= 1;
            }
            if(this.styleProps.getBorderBottom().booleanValue()) {
                style |= 2;
            }
            if(((Integer)this.styleProps.getOrDefault(140)).intValue() != 0) {
                style |= 4;
            }
        }
        return style;
    }

    /**
     * Created on the first call from the font name, line spacing and flags, then reused even if
     * those inputs change later. layoutContext must be set by then.
     */
    public final ScaledFont getMeasure() {
        if(this.cachedMeasure == null) {

            this.cachedMeasure = this.layoutContext.createLayout().createFont(this.getFontName(),
                    this.styleProps.getLineSpacing(), this.getFontFlags());
        }
        return this.cachedMeasure;
    }


    /**
     * Colour for outlines and rules: the secondary colour, or black when that colour equals the
     * transparent constant.
     */
    public final DrColor getWrapType() {
        if(DrColor.sameColor(styleProps.getSecondaryColor(), DrColor.transparent)) {
            return DrColor.black;
        }
        return this.styleProps.getSecondaryColor();
    }

    public LayoutBox3 parent;

    /**
     * How deep in scripts the box stands (0 for base text); boxes of type codes 0 and 1 take
     * their parent's level (ChartWriter.createRenderer).
     */
    public int scriptLevel;

    /**
     * Merges another box's vertical extent into this one. The larger ascent becomes the baseline,
     * and the height grows to that ascent plus the larger descent. For example, height 10 with
     * baseline 5, next to height 20 with baseline 10, gives baseline 10 and height 20.
     */
    public final void adjustToSibling(LayoutBox3 other) {
        float minMyDescension = bounds.height - this.halfHeightCache;
        float minTheirDescension = other.bounds.height - other.getBaseline();
        halfHeightCache = (this.halfHeightCache > other.getBaseline() ? this.halfHeightCache : other.getBaseline());
        float minHeight = this.halfHeightCache + (minMyDescension > minTheirDescension ? minMyDescension : minTheirDescension);
        if(this.bounds.height <= minHeight) {
            this.bounds = new Rect2(this.bounds.x, this.bounds.y, this.bounds.width, minHeight);
        }

    }


    public LayoutBox3(Document3 layoutContext, MathBlock node, CssStyle style, boolean allowEmpty)
    {
        this.layoutContext = layoutContext;
        this.node = node;
        this.styleProps = style;
        this.allowEmpty = allowEmpty;
    }
    public ArrayList<LayoutBox3> children = new ArrayList<>();

    /**
     * This box may stay empty.
     */
    public LayoutBox3(MathBlock eParent)
    {
        this(eParent.getDocument(), eParent, eParent.runProps, true);
    }

    /**
     * This box may not stay empty, so layout gives it the font's fallback-character size when it
     * measures zero.
     */
    public LayoutBox3(MathBlock eParent, byte flag)
    {
        this(eParent.getDocument(), eParent, eParent.runProps, false);
    }

    @Override
    public final Rect2 getBounds()
    {
        return this.bounds;
    }
    /**
     * Each child is laid out before the merge so that its bounds and baseline are final when
     * compared.
     */
    public void positionChildren() {
        for(LayoutBox3 child : children) {
            child.ensureLayout();
            this.adjustToSibling(child);
        }
    }

    /**
     * Makes this box the child's parent as well as appending it.
     */
    public void addChild(LayoutBox3 reader){
        Strings.addTo(children, reader);
        reader.parent = this;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public final void ensureLayout() {
        if(!this.needsLayout) {
            return;
        }

        this.layoutChildren();

        this.needsLayout = false;

    }

    /**
     * Line width handed to RowAligner; NaN until assigned.
     */
    public float lineWidth = Float.NaN;
}
