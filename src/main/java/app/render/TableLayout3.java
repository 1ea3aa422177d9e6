/*
 * Lays out the child shapes of one drawing element inside the document area. layoutCell reserves
 * room along the edges by growing four margins, and getBounds turns what remains into a rectangle.
 * layoutRows rescales and moves each child shape to its target box, attaches a shared default text
 * style, renders the shape into the current box and restores it. applyBorders and layoutChildren
 * walk shapes and nested groups to attach that one lazily built style to every paragraph.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.Rect2;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class TableLayout3
{
    public TrendlineLayout spanInfo;
    public DrawingLayout drawingLayout;
    /**
     * Space reserved on each edge by layoutCell; getBounds subtracts these from the document area.
     */
    public float marginTop,
          marginBottom,
          marginLeft,
          marginRight;
    public ArrayList pending;
    public StyledNode4 fontStyle; //< shared default text style given to every paragraph.
    public FramePlacement cellBox;
    public DrawingElement node;
    public LayoutContext document;
    public ElementStyle layoutContext;

    public TableLayout3(DrawingElement n, LayoutContext doc)
    {
        pending = new ArrayList();
        node = n;
        // Stays null unless the node's parent is a chart space.
        layoutContext = node.parentElement instanceof ElementStyle ? 
                (ElementStyle) node.parentElement : null;
        document = doc;
    }

    public final void layoutChildren(DrawingElement n)
    {
        // The cast requires the parent of n to be a GroupShape; the group's own child shape is
        // styled before its children are visited.
        GroupShape parent = (GroupShape) n.parentElement;
        applyBorders(parent.childShape);

        NodeIterator it = new NodeIterator<>(n.newFilteredIterator());
        while (it.hasNext())
        {
            DrawingElement g = (DrawingElement) it.next();
            // Nested groups recurse, so paragraphs at any depth get the shared style.
            if (g.parentElement instanceof GroupShape)
                layoutChildren(g);
            if (g.parentElement instanceof Element3)
            {
                Element3 sh = (Element3) g.parentElement;
                applyBorders(sh.shapeProps);
            }
        }
    }

    public final FramePlacement layoutCell(Titled s)
    {
        FramePlacement placement = new FramePlacement(s, document, getBounds());
        // Only frames with no visible current style and positive content height reserve space.
        // Alignments 0 and 4 grow the top margin, 1 and 5 the bottom, 2 and 6 the left, and 3 and
        // 7 the right; any other value reserves nothing. For example, spacing 5 and content height
        // 20 at alignment 0 grow marginTop by 25, so the next getBounds starts 25 lower and is 25
        // shorter.
        if (!(placement.currentStyle() != null && placement.currentStyle().isVisible()) && (placement.contentHeight > 0))
        {
            switch (placement.currentAlignment())
            {
                case 0:
                case 4:
                    marginTop += document.cursor.defaultSpacing + placement.contentHeight;
                    break;

                case 1:
                case 5:
                    marginBottom += document.cursor.defaultSpacing + placement.contentHeight;
                    break;

                case 2:
                case 6:
                    marginLeft += document.cursor.defaultSpacing + placement.contentWidth;
                    break;

                case 3:
                case 7:
                    marginRight += document.cursor.defaultSpacing + placement.contentWidth;
                    break;
            }
        }
        return placement;
    }

    public final void applyBorders(TextAttributes o)
    {
        if (o == null)
            return;

        Iterator it = o.getBody().getParagraphs().iterator();
        while (it.hasNext())
        {
            StyledNode2 p = (StyledNode2) it.next();
            StyledNode4 ps = p.getLineStyle().getOrCreateExtension();
            // Built on the first paragraph seen and shared by every later paragraph, in any call
            // on this instance.
            if (fontStyle == null)
            {
                fontStyle = new StyledNode4();
                fontStyle.setProp(22, new TextProperty());
                fontStyle.getShadow().label = ((TextStyleSet)((DocumentContext4) document.config).getDocument()).getLanguageName(131073);
                // Uses Calibri when StringUtil.isNotEmpty rejects the looked-up label.
                if (!StringUtil.isNotEmpty(fontStyle.getShadow().getLabel()))
                    fontStyle.getShadow().label = "Calibri";
                ModelNode brushSelection = new ModelNode(((TextStyleSet)((DocumentContext4) document.config).getDocument()).getStyleProperty(12));
                fontStyle.setProp(19, brushSelection);
            }
            ps.shareProps(fontStyle);
        }
    }

    public final Rect2 getBounds()
    {
        // document.width packs two floats into one long: the low 32 bits give the horizontal
        // extent and highFloat the vertical one. The margins shrink both extents and offset the
        // origin; an 800-wide area with marginLeft 10 and marginRight 20 gives x 10 and width 770.
        return new Rect2(marginLeft, marginTop,
                Float.intBitsToFloat((int) document.width) - (marginLeft + marginRight),
                Strings.highFloat(document.width) - (marginTop + marginBottom));
    }

    public final void layoutRows()
    {
        SourceRecord2 record = new SourceRecord2(document.config);

        NodeBuilder rows = node.newFilteredIterator();
        NodeIterator it = new NodeIterator<>(rows);
        while (it.hasNext())
        {
            DrawingElement cell = (DrawingElement) it.next();

            long size;
            long pos;

            // Relative values are scaled by the document size.
            if (cell.pendingFlags == 0)
                size = cell.cachedSize;
            else
            {
                // For example, a low component of 0.5 with a document width of 800 gives dx 400;
                // zero pending flags skip this and keep the cached values.
                float w = Float.intBitsToFloat((int) cell.cachedSize);
                float h = DateParseHelper.highFloat(cell.cachedSize);
                float dx = Float.intBitsToFloat((int) document.width) * w;
                float dy = Strings.highFloat(document.width) * h;
                size = DateParseHelper.packFloats(dx, dy);
            }
            if (cell.pendingFlags == 0)
                pos = cell.cachedPosition;
            else
            {
                float w = Float.intBitsToFloat((int) cell.cachedPosition);
                float h = DateParseHelper.highFloat(cell.cachedPosition);
                float dx = Float.intBitsToFloat((int) document.width) * w;
                float dy = Strings.highFloat(document.width) * h;
                pos = DateParseHelper.packFloats(dx, dy);
            }

            Matrix2 oldShape = cell.parentElement.getShape();
            // The angle is normalized first so that right angles are recognized whatever their
            // stored form.
            double angle = MathUtil.normalizeAngle(oldShape.format.getMinutes());

            // Right angles use the rotated bounds, other angles the unrotated frame.
            Boolean isHV = false;
            if (MathUtil.isEqualDouble(angle, 0.0) ||
                    MathUtil.isEqualDouble(angle, 90.0) ||
                    MathUtil.isEqualDouble(angle, 180.0) ||
                    MathUtil.isEqualDouble(angle, 270.0))
            {
                isHV = true;
            }
            // These bounds come from DateParseHelper.buffer with the angle and are used only when
            // isHV is true.
            Rect2 oldBounds = DateParseHelper.buffer(oldShape.getBounds(), (float) angle);

            float oldw = isHV ? oldBounds.width : (float) oldShape.width;
            float oldh = isHV ? oldBounds.height : (float) oldShape.height;
            // The new extent is the distance between the two packed points, and the size point
            // becomes the new origin; abs keeps the extent positive whichever point comes first.
            // For example, size (10, 20), pos (110, 70), old width 50 and old x 4 give width 100,
            // scaleX 2 and tX 6.
            float neww = Float.intBitsToFloat((int) pos) - Float.intBitsToFloat((int) size);
            float newh = DateParseHelper.highFloat(pos) - DateParseHelper.highFloat(size);
            neww = Math.abs(neww);
            newh = Math.abs(newh);

            // A zero old extent keeps a scale of 1 rather than dividing by zero.
            double scaleX = MathUtil.isZero(oldw) ? 1.0 : neww / oldw;
            double scaleY = MathUtil.isZero(oldh) ? 1.0 : newh / oldh;
            float tX = Float.intBitsToFloat((int) size) - (isHV ? oldBounds.x : (float) oldShape.x);
            float tY = DateParseHelper.highFloat(size) - (isHV ? oldBounds.y : (float) oldShape.y);

            // modify the frame to the new bounds.
            Matrix2 newShape = oldShape.copy();
            // Scales and moves oldShape in place; newShape, obtained from copy() before these
            // edits, is set back on the parent after rendering.
            oldShape.width *= scaleX;
            oldShape.height *= scaleY;
            oldShape.translate(tX, tY);
            // Plain shapes get the shared text style directly and groups go through
            // layoutChildren; any other parent gets neither.
            Element3 sh = cell.parentElement instanceof Element3 ? (Element3) cell.parentElement : null;
            if (sh != null)
                applyBorders(sh.shapeProps);
            else
            {
                GroupShape parent = cell.parentElement instanceof GroupShape ? (GroupShape) cell.parentElement : null;
                if (parent != null)
                    layoutChildren(cell);
            }

            // Render the cell with the new bounds, then restore the shape.
            Transformer2 r = ChartWriter.createNodeRenderer(cell);
            // record is one SourceRecord2 built from the document config and reused for every
            // cell.
            document.currentBox().add(r.transform(record));
            cell.parentElement.setShape(newShape);
        }
    }
}
