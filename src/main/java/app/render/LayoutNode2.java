package app.render;

import java.util.ArrayList;
import java.util.Iterator;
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

public class LayoutNode2 extends ParentNode2 implements BoundsProvider {
    public boolean cached;
    public int typeCode;

    /**
     * Mode 1024 always yields 1. Mode 2 yields 9 when the ancestor found by findAncestor(2) is not
     * the last child and has a non-collapsed sibling after it. Otherwise the result is 0 when the
     * node is not collapsed or has a non-collapsed later sibling, and 1 if neither holds.
     */
    public static int resolveFlag(LayoutNode node, int mode) {
        if (mode != 1024) {
            if (mode == 2) {
                LayoutNode other = (Node4) node.getParent2()
                        .findAncestor(2);
                if (!other.isLastChild()
                        && hasBreakBetween((Node4) ((ContainerNode) other.getParent2()).lastChild,
                                other)) {
                    return 9;
                }
            }
            if (!node.isCollapsed() || hasBreakBetween(node.getParent2().lastChild, node)) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * When the edge child has flag 8, the walk descends through each section of that axis toward
     * the first node with flag 32. For a simple-layout axis it visits every section and keeps the
     * last result, which can be null even after an earlier match.
     */
    public final BoxRange findEdgeNode(boolean forward) {
        ParentNode2 current = (AbstractBlock) (forward ? firstChild : lastChild);
        if (current != null && current.getFlags() == 8) {
            AxisNode axis = (AxisNode) current;
            LayoutNode child = forward ? axis.firstChild : axis.lastChild;

            while (true) {
                SectionNode section = (SectionNode) child;
                if (section == null) {
                    break;
                }
                for (current = section; current != null && 32 != current.getFlags();
                        current = (ParentNode2) (forward ? current.firstChild : current.lastChild)) {
                }
                if (current != null && !axis.isSimpleLayout()) {
                    break;
                }
                child = forward ? section.getNextSibling() : section.getPrevSibling();
            }
        }
        return (BoxRange) current;
    }

    /**
     * Returns 1 for an empty node and 5 for an anchored unbounded one. An unbounded float
     * candidate is laid out, its floats are dropped, and the status comes from resolveFlag. A
     * bounded node in a focus row returns 9 only when the margin fallback removes floats outside
     * the row head.
     */
    public final int processOne(LayoutNode7 node, FloatLayoutManager mgr, int mode) {
        refresh();
        int containerFlags = mgr.container.getFlags();
        if (!node.isInlinePlacement() || containerFlags != 16) {
            node.isInlinePlacement();
        }

        node.hasNoContent();
        boolean empty = node.hasNoContent();
        int result = 1;
        if (empty) {
            return 1;
        }

        boolean bounded = node.hasBounds();
        if (!bounded) {
            if (mode == 16) {
                node.isInlinePlacement();
            }

            node.invalidate();
            node.refreshBounds();

            if (node.isAnchored()) {
                result = 5;
            } else if (mgr.isFloatCandidate(node)) {
                mgr.layoutWithMargin(node, false);
                mgr.removeAllFloats();
                result = resolveFlag(node.node, mode);
            }
        } else if (node.isVisibleIn()) {
            node.invalidate();

            Node4 ctx = (Node4) node.node.findAncestor(2);

            if (ctx != null && ctx.isFocusRow()) {
                node.isFlagged();

                if (node.hasFixedAnchor() && node.getImpactValue() == 3) {
                    app.render.Rect2 target = node.toLocal(node.computeBounds());

                    if (!node.getAdjustedBounds().intersects(target)) {
                        if (!mgr.layoutFloats(target, node.getBaseNode())) {
                            mgr.layoutWithMargin(node, true);
                            node.refreshBounds();

                            if (mgr.removeFloatsOutside(ctx.rowHead) > 0) {
                                result = 9;
                            }
                        } else {
                            // The node was placed with floats, so the pending float list is
                            // discarded.
                            mgr.floats.clear();
                        }

                        mgr.floatCount();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Edits the caller's list in place, removing null, empty, non-deferred and dirty entries.
     * Walking backwards keeps the remaining indices valid while removing.
     */
    public final int processList(ArrayList list, FloatLayoutManager mgr) {
        refresh();
        int status = 1;

        // Drop removed first
        for (int i = list.size() - 1; i >= 0; i--) {
            LayoutNode7 node = (LayoutNode7) list.get(i);
            if (node == null || node.hasNoContent() || !node.isDeferred()
                    || node.dirty) {
                list.remove(i);
            }
        }

        mgr.floatCount();

        ArrayList pending = new ArrayList();
        boolean changed = false;

        // pass 1: lay out unbounded candidates, collect bounded ones that do not fit
        for (Iterator it = list.iterator(); it.hasNext();) {
            LayoutNode7 n = (LayoutNode7) it.next();

            n.isDeferred();
            boolean bounded = n.hasBounds();

            if (mgr.isFloatCandidate(n)) {
                if (bounded) {
                    app.render.Rect2 bnds = n.toLocal(n.computeBounds());

                    if (!n.getAdjustedBounds().intersects(bnds)
                            && !mgr.layoutFloats(bnds, n.getBaseNode())
                            && !mgr.layoutFloats(n.getAdjustedBounds(), n.getBaseNode())) {
                        pending.add(n);
                        pending.size();
                    }
                    continue;
                }
                mgr.layoutWithMargin(n, false);
                changed = true;
                continue;
            }

            if (!bounded) {
                n.refreshBounds();
            }
        }

        // pass 2: process deferred list
        for (Iterator it = pending.iterator(); it.hasNext();) {
            LayoutNode7 n = (LayoutNode7) it.next();
            mgr.layoutWithMargin(n, true);
            n.refreshBounds();
            changed = true;
        }

        // Once anything was laid out, the status is 9 when this node's flags are 2, 0 when they
        // are 16, and 1 otherwise. If nothing changed, floats are cleared and the status stays 1.
        if (changed) {
            mgr.removeAllFloats();
            int f = getFlags();
            if (f != 2) {
                if (f == 16) {
                    status = 0;
                }
            } else {
                status = 9;
            }
        } else {
            mgr.floats.clear();
        }

        return status;
    }

    /**
     * Returns null when detached. Otherwise it returns the last child, or, when that child is
     * block-like, the nearest non-block-like node before it.
     */
    public final LayoutNode nextSibling() {
        if (isDetachedState()) {
            return null;
        }

        LayoutNode cur = this.lastChild;
        if (BlockLayoutNode.isBlockLike(cur)) {
            return prevNode(cur);
        }
        return cur;
    }

    /**
     * Starts from ref, or the first child when ref is null. A block-like start is replaced by the
     * next non-block-like node.
     */
    public final LayoutNode prevVisible(LayoutNode ref) {
        if (isDetachedState()) {
            return null;
        }

        LayoutNode tmp = ref != null ? ref : this.firstChild;
        if (BlockLayoutNode.isBlockLike(tmp)) {
            return nextNode(tmp);
        }
        return tmp;
    }

    /**
     * Walks previous siblings from cur, with cur itself included. Returns true at the first
     * non-collapsed node, and false on reaching end or running out of siblings.
     */
    public static boolean hasBreakBetween(LayoutNode cur, LayoutNode end) {
        LayoutNode c = cur;

        while (true) {
            if (c == null || c == end) {
                return false;
            }
            if (!c.isCollapsed()) {
                return true;
            }
            c = c.getPrevSibling();
        }
    }

    /**
     * Returns null as soon as the walk reaches a node whose parent is not this node.
     */
    public final LayoutNode nextNode(LayoutNode cur) {
        LayoutNode c = cur;
        while (true) {
            c = c.getNextSibling();
            if (c == null || c.getParent2() != this) {
                return null;
            }
            if (!BlockLayoutNode.isBlockLike(c)) {
                return c;
            }
            c = c.getFrameLayout()
                    .getFirstChild();
        }
    }

    public final LayoutNode prevNode(LayoutNode cur) {
        LayoutNode c = cur;
        while (true) {
            c = c.getPrevSibling();
            if (c == null || c.getParent2() != this) {
                return null;
            }
            if (!BlockLayoutNode.isBlockLike(c)) {
                return c;
            }
            c = c.getFrameLayout()
                    .getLastChild();
        }
    }

    /**
     * Layout box for one equation node. Children are placed left to right, and drawing commands
     * collect in commands. The baseline defaults to half the height.
     */
    /**
     * Horizontal offset of the first break point, NaN until one is found.
     */
    public float firstY = Float.NaN;

    /**
     * ensureLayout runs layoutChildren only while this is true, then clears it.
     */
    public boolean needsLayout = true;

    public boolean hasBreak;

    /**
     * When false, a node that lays out empty takes the size of the font's fallback character
     * instead of staying zero-sized.
     */
    public boolean allowEmpty = true;

    /**
     * Running horizontal position while children are placed. Each child's width advances it, and
     * it ends as this node's width.
     */
    public float cursorY;

    /**
     * The colour search descends only through first children. It stops at a node whose type is
     * neither 0 nor 1. The fill always uses this node's bounds.
     */
    public final void appendBackground() {
        LayoutNode2 target = this;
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
            // Inserted at index 0 so the background is drawn before, and under, everything else.
            commands.insert(0, group);
        }
    }

    /**
     * Order matters: group, lay out children, translate their commands, size this node, add the
     * frame, then the background from the final bounds.
     */
    public void layoutChildren() {
        RowAligner output = new RowAligner(lineWidth);
        boolean hasLetters = false;
        for(LayoutNode2 child : children) {
            if((child instanceof TextLeafElement)) {
                hasLetters = true;
                break;
            }
        }

        // Text leaves split the children into separate groups.
        if(hasLetters) {
            // A text leaf closes the current group and is not itself put into any group. For
            // example, [a, T, b, c] becomes groups {a} and {b, c}, and a leading T gives an empty
            // first group.
            LayoutBox2 groups = new LayoutBox2(node);
            LayoutNode2 current = new LayoutNode2(node);
            groups.addChild(current);
            for(LayoutNode2 child : children) {
                if((child instanceof TextLeafElement)) {
                    output.add(current);
                    current = new LayoutNode2(node);
                    groups.addChild(current);
                } else {
                    current.addChild(child);
                }
            }
            output.add(current);
            // Afterwards children holds only the single groups box.
            children.clear();
            Strings.addTo(children, groups);
        }
        else {
            output.add(this);
        }

        // Children must be laid out first, because their widths and baselines feed the placement
        // below.
        positionChildren();

        for(LayoutNode2 child : children) {

            // Each child gets its own dictionary, so its translation affects only that child's
            // commands.
            CloneableDictionary reader = new CloneableDictionary();

            reader.add(child.commands);

            commands.add(reader);
            // Shifts the child so both baselines line up. For example, this baseline 10 and child
            // baseline 6 give a shift of 4 down.
            float delta =  this.getBaseline() - child.getBaseline();

            if(reader.parent == null){
                reader.parent = new AffineTransform();
            }
            reader.parent.appendTranslate(cursorY, delta, 1);

            // firstY is taken once, from the first child that either has property 750 set or has
            // its own firstY. A nested firstY is offset by the child's position.
            if(Float.isNaN(firstY)){
                // Property 750 must hold a Boolean, because the unboxing cast fails on null.
                if((boolean)child.styleProps.getProperty(750)){
                    firstY = cursorY;
                } else if(!Float.isNaN(child.firstY)) {
                    firstY = this.cursorY+child.firstY;
                }
            }

            this.cursorY += child.bounds.width;
        }


        // Only the width changes, to the total advance. x, y and height are kept.
        bounds = new Rect2(bounds.x, bounds.y, cursorY, bounds.height);
        // An empty node that may not stay empty takes the measured size of the font's fallback character.
        if(bounds.isEmpty() && !allowEmpty) {
            ScaledFont fontProcessor = layoutContext.createLayout().getFont(styleProps.getFontName(), styleProps.getLineSpacing(),0);
            // The packed long holds the width's float bits in its low 32 bits, as read back on the
            // next line.
            long fallback = Strings.packSize(fontProcessor.measureWidth(Strings.charToString(fontProcessor.font.metrics.fallbackChar.value)), fontProcessor.getHeight());
            bounds = new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int)(fallback)), Strings.unpackHeight(fallback));
        }
        // Stroke width scales with line spacing. For example, spacing 12 gives 0.4.
        float border = this.styleProps.getLineSpacing()/30.0F;
        // Type 4 draws a box around the bounds. Type 3 draws one horizontal line across the full
        // width.
        if(this.node.mathObject.getType() == 4 || this.node.mathObject.getType() == 3) {

            ContainerNode2 rect = new ContainerNode2();
            DrColor pen = getWrapType();
            rect.properties = new StrokeStyle2(new ValueObject(pen), border);
            PathBuilder rectPath;
            if(this.node.mathObject.getType() == 4) {
                rectPath = PathBuilder.fromRect(bounds);
            } else {
                // Type 3 nodes must be ThreeWayValue. Property 15030 equal to 0 puts the line at
                // the top, anything else at the bottom.
                float yLine = ((Integer)((ThreeWayValue)this.node.mathObject).getProperty(15030)).intValue() == 0 ? bounds.y : bounds.getBottom();

                long left = DateParseHelper.packFloats(bounds.x, yLine);
                long right = DateParseHelper.packFloats(bounds.getRight(), yLine);
                rectPath = PathBuilder.ofSegment(left, right);
            }
            rect.add(rectPath);
            commands.add(rect);

        }


        appendBackground();
    }
    public Document3 layoutContext;

    public Rect2 bounds = new Rect2();

    public CloneableDictionary commands = new CloneableDictionary();

    public CssStyle styleProps;

    public String fontName;
    public ScaledFont cachedMeasure;

    /**
     * The baseline, cached. NaN means getBaseline computes it from the current height. Otherwise
     * it is only changed explicitly, by scale or adjustToSibling.
     */
    public float halfHeightCache = Float.NaN;

    public final float getBaseline() {
        if(Float.isNaN(halfHeightCache)) {
            halfHeightCache = this.bounds.height / 2.0F;
        }
        return halfHeightCache;
    }


    /**
     * The scale is prepended to this node's transform, and bounds and baseline follow it. A NaN
     * baseline stays NaN and is computed later from the scaled height.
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
     * The type checked is the current node's, starting with this node itself. The walk goes on
     * only while the parent has node type 33.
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
     * Resolved once and cached, and only an empty or missing name triggers a new lookup. Property
     * 400 picks the font: 1 complex, 2 East Asian, 3 Unicode (the default when absent), anything
     * else ASCII.
     */
    public final String getFontName() {
        if(!StringUtil.hasText(this.fontName)) {
            // Without a layout context the font is resolved with a null map.
            FontMap cm = this.layoutContext == null ? null : this.layoutContext.createPrinter();
            ThemeFont fontId;
            int i = 3;
            if(styleProps.hasProperty(400)) {
                i = ((Integer)styleProps.getProperty(400));
            }
            switch(i) {
                case 1:
                    fontId = this.styleProps.getComplexFont();
                    break;
                case 2:
                    fontId = this.styleProps.getEastAsianFont();
                    break;
                case 3:
                    fontId = this.styleProps.getUnicodeFont();
                    break;
                default:
                    fontId = this.styleProps.getAsciiFont();
                    break;
            }
            this.fontName = ThemeFont.resolveName(fontId, cm);
        }
        return this.fontName;
    }
    /**
     * Bits: 1 for border top set, 2 for border bottom set, 4 for property 140 nonzero. For
     * example, top plus 140 gives 5. Cambria Math always gets 0.
     */
    public final int getFontFlags() {
        int style = 0;

        if("Cambria Math".equals(this.getFontName())) {
            style = 0;
        } else {
            if(this.styleProps.getBorderTop().isSet()) {
                style |= 1;
            }
            if(this.styleProps.getBorderBottom().isSet()) {
                style |= 2;
            }
            // Property 140 must be present as an Integer.
            if(((Integer)this.styleProps.getProperty(140)).intValue() != 0) {
                style |= 4;
            }
        }
        return style;
    }

    /**
     * Built once. Later changes to font or spacing are not picked up, and layoutContext must be
     * set.
     */
    public final ScaledFont getMeasure() {
        if(this.cachedMeasure == null) {

            this.cachedMeasure = this.layoutContext.createLayout().getFont(this.getFontName(),
                    this.styleProps.getLineSpacing(), this.getFontFlags());
        }
        return this.cachedMeasure;
    }


    /**
     * A transparent border colour falls back to black, so type 3 and 4 frames stay visible.
     */
    public final DrColor getWrapType() {
        if(DrColor.sameColor(styleProps.getBorderColor(), DrColor.transparent)) {
            return DrColor.black;
        }
        return this.styleProps.getBorderColor();
    }

    public LayoutNode2 parent;

    /**
     * The baseline becomes the larger of both, and the height grows to the larger ascent plus the
     * larger descent. For example, this node with height 20 and baseline 10 and the other with
     * height 30 and baseline 20 give baseline 20 and height 30.
     */
    public final void adjustToSibling(LayoutNode2 other) {
        float minMyDescension = bounds.height - this.halfHeightCache;
        float minTheirDescension = other.bounds.height - other.getBaseline();
        halfHeightCache = (this.halfHeightCache > other.getBaseline() ? this.halfHeightCache : other.getBaseline());
        float minHeight = this.halfHeightCache + (minMyDescension > minTheirDescension ? minMyDescension : minTheirDescension);
        // Height only grows here, never shrinks.
        if(this.bounds.height <= minHeight) {
            this.bounds = new Rect2(this.bounds.x, this.bounds.y, this.bounds.width, minHeight);
        }

    }


    public LayoutNode2(Document3 layoutContext, MathBlock node, CssStyle style, boolean allowEmpty)
    {
        this.layoutContext = layoutContext;
        this.node = node;
        this.styleProps = style;
        this.allowEmpty = allowEmpty;
    }
    public ArrayList<LayoutNode2> children = new ArrayList<>();

    public LayoutNode2(MathBlock eParent)
    {
        this(eParent.getLayoutContext(), eParent, eParent.runProps, true);
    }

    /**
     * The flag's value is ignored. Any byte selects allowEmpty false.
     */
    public LayoutNode2(MathBlock eParent, byte flag)
    {
        this(eParent.getLayoutContext(), eParent, eParent.runProps, false);
    }

    @Override
    public final Rect2 getBounds()
    {
        return this.bounds;
    }
    /**
     * Each child is laid out before its baseline and descent are merged into this node.
     */
    public void positionChildren() {
        for(LayoutNode2 child : children) {
            child.ensureLayout();
            this.adjustToSibling(child);
        }
    }

    public void addChild(LayoutNode2 reader){
        Strings.addTo(children, reader);
        reader.parent = this;
    }

    public boolean isEnabled()
    {
        return true;
    }

    /**
     * needsLayout is cleared only after layoutChildren returns, so a thrown exception leaves the
     * node pending.
     */
    public final void ensureLayout() {
        if(!this.needsLayout) {
            return;
        }

        this.layoutChildren();

        this.needsLayout = false;

    }

    /**
     * NaN until set. It is handed to RowAligner as the line width.
     */
    public float lineWidth = Float.NaN;
}
