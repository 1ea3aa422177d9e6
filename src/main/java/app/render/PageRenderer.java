/*
 * Turns laid-out pages into a tree of drawables: beginSection builds a TransformStack for one
 * page, opens it on the sink and calls preparePage, which walks the page with this visitor through
 * page.apply. Most node types come in pairs: visit2 opens state (a transform or shape group, a
 * matrix level, a border layer, a cell frame, link levels on linkTracker) and the matching visit
 * closes it, adds fills, strokes and borders, and reports to the sink. Drawables go into
 * transformStack.current; EdgeSweepers gather border segments and draw them into the stack when
 * finished. Inline items are queued on paragraphRenderer and flushed at field markers and strike
 * lines. beginSection must run first, because it creates the transform stack, paragraph renderer
 * and sweepers the visits use.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ChainedOperation;
import app.core.TimedEdge;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Drawable;
import app.core.StyledShape;
import app.core.PackedSize;
import app.core.Bounds;
import app.core.MessageFormatter;
import app.core.ObjectList;
import app.core.DefaultEffect;
import app.core.PathBuilder;
import app.core.PatternTextField;
import app.core.Rect2;
import app.core.ReverseStack;
import app.core.CloneableDictionary;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.TextCommand;
import app.core.TextField;
import app.core.ValueObject;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;
import doc.util.Strings;

public final class PageRenderer extends NodeVisitor2 {
    /**
     * Replaced for each page by beginSection; every visit draws into its current container and
     * closes groups through it.
     */
    public TransformStack transformStack;
    /**
     * Created per page in preparePage, and swapped for a fresh one while a shape's own text lines
     * are walked in visit(ShapeLayoutHandler).
     */
    public ParagraphRenderer paragraphRenderer;
    /**
     * Recreated per page; gathers line borders so adjacent lines can share edges, and is finished
     * on line exit and in the ElementBox and RowLayoutItem visits.
     */
    public EdgeSweeper lineBorders;
    /**
     * Recreated per page; applyLayout resets it before each use, so it only ever holds the border
     * of one page.
     */
    public EdgeSweeper pageBorders;
    /**
     * Holds one EdgeSweeper for each open BranchLayout; visit2(BranchLayout) pushes it and
     * visit(BranchLayout) finishes and pops it, and cell borders go to its top entry.
     */
    public ReverseStack layerStack = new ReverseStack();
    /**
     * Holds one margin Rect2 per open cell; line rectangles are shifted by the top entry unless it
     * is Rect2.EMPTY.
     */
    public ReverseStack frameStack = new ReverseStack();
    public ConnectorPainter connectorPainter = new ConnectorPainter(this);
    public ShapeLinkTracker linkTracker = new ShapeLinkTracker(this);
    public DrawingSink sink;
    /**
     * Returned by isSkipped and handed to each ParagraphRenderer built here.
     */
    public boolean optionEnabled;

    /**
     * Endpoints are packed as (x, top) and (x, top + height); for x = 10, top = 5, height = 20 the
     * line runs from (10, 5) to (10, 25), drawn black at width 1.
     */
    public static ContainerNode2 verticalStroke(float x, float top, float height) {
        ContainerNode2 line = ContainerNode2.ofRange(DateParseHelper.packFloats(x, top), DateParseHelper.packFloats(x, top + height));
        line.properties = new StrokeStyle2(DrColor.black, 1.0F);
        return line;
    }

    /**
     * Cell geometry is kept in thousandths and divided by 1000 to get points, then shifted by the
     * enclosing row run's left and top; for box.left = 72000 and a run left of 30, x is 102.
     */
    public static void layoutBox(EdgeSweeper sweeper, BlockLayoutBox box) {
        LayoutNode5 content = box.getOwner();
        int span = ChartWriter.measureSpan(box, false);
        // The box's own height wins only when it is below the measured span and the box is
        // unobstructed; with a height of 30000 and a span of 40000 that gives 30000, otherwise the
        // span.
        int height = box.getHeight() < span && ChartWriter.isUnobstructed(box) ? box.getHeight() : span;
        int width = box.width;
        float zero = 0 / 1000.0F;
        GlyphRun run = new GlyphRun((BlockLayoutNode) box.getParent2());
        float left = box.left / 1000.0F;
        float x = run.getLeft() + left;
        float top = box.getTop() / 1000.0F;
        float y = run.getTop() + top;
        Rect2 bounds = new Rect2(x + zero, zero + y, width / 1000.0F, height / 1000.0F);
        BorderFormat topBorder = CellBorderNode.getCellBorder(box, 1);
        BorderFormat rightBorder = CellBorderNode.getCellBorder(box, 2);
        BorderFormat bottomBorder = CellBorderNode.getCellBorder(box, 3);
        BorderFormat leftBorder = CellBorderNode.getCellBorder(box, 0);
        BorderFormat diagonal1 = CellBorderNode.getCellBorder(box, 6);
        BorderFormat diagonal2 = CellBorderNode.getCellBorder(box, 7);
        // The owner must be a RowLayoutBox; its link state becomes the level of the segment just
        // added.
        int level = ((RowLayoutBox) box.getOwner()).getLinkState();
        sweeper.addSegment(bounds, topBorder, rightBorder, bottomBorder, leftBorder);
        // currentSegment and lastSegment are read after addSegment, so the diagonals and row level are
        // set on what that call leaves.
        LayoutNode4 segment = sweeper.currentSegment;
        segment.right = diagonal1;
        segment.level = level;
        sweeper.lastSegment.left = diagonal2;
        sweeper.appendSegment(rightBorder, leftBorder);
    }

    /**
     * Both the entry and exit page visits call this, so it must give the same answer at both for
     * the mark group pushed on entry to be closed on exit.
     */
    public final boolean shouldDrawMarks(FlowRenderer2 page) {
        if (!page.hasEffects(false) && !page.hasTextPart()) {
            return false;
        }
        return true;
    }

    /**
     * The frame pairs the scaled page size with the page's second width; it sizes both the new
     * stack and the sink's scheduled area, and is returned to the caller.
     */
    public final PackedSize beginSection(FlowRenderer2 page, RenderOptions2 settings) {
        PackedSize frame = new PackedSize(DateParseHelper.scaleFixedPoint(((PageNode) page.element).getSize()),
                ((PageNode) page.element).getWidth2());
        // Each page gets a new TransformStack. sink.schedule runs before preparePage, so the sink
        // is open for everything the visit draws.
        TransformStack stack = transformStack = new TransformStack(frame, settings);
        sink.schedule(frame.packedDimensions, stack);
        preparePage(page);
        return frame;
    }

    /**
     * Reset first so no segments from an earlier call are drawn again; the page border is then
     * added as one closed segment and finished straight into the current container.
     */
    public final void applyLayout(StyleState state) {
        this.pageBorders.reset();
        EdgeSweeper sweeper = this.pageBorders;
        Rect2 bounds = state.style;
        BorderFormat topBorder = state.owner.getSecondBorder();
        BorderFormat rightBorder = state.owner.getThirdBorder();
        BorderFormat bottomBorder = state.owner.getFourthBorder();
        BorderFormat leftBorder = state.owner.getFirstBorder();
        sweeper.addSegment(bounds, topBorder, rightBorder, bottomBorder, leftBorder);
        sweeper.appendSegment(rightBorder, leftBorder);
        this.pageBorders.finish(transformStack);
    }

    /**
     * A filled background pushes a matrix level carrying its colour as secondary colour, so the
     * whole page walk draws with it; solid records that the push happened so the matching
     * popMatrix runs only then.
     */
    public final void preparePage(FlowRenderer2 page) {
        PictureShape2 background = page.document.background;
        boolean solid;
        if (background != null && background.isFilled()) {
            solid = true;
        } else {
            solid = false;
        }
        if (solid) {
            RangeInfo fill = new RangeInfo();
            int color = background.getFillColor().value;
            DrColor fillColor = new DrColor(color);
            fill.clear();
            fill.secondaryColor = fillColor;
            transformStack.matrixStack.pushLevel(fill);
        }
        // The paragraph renderer and both sweepers must exist before page.apply, because the
        // visits it triggers use them at once.
        FontResolver fonts = page.document.createLayout();
        paragraphRenderer = new ParagraphRenderer(transformStack, sink, fonts, optionEnabled);
        this.lineBorders = new EdgeSweeper(2);
        pageBorders = new EdgeSweeper(3);
        // Layout parts are reset before page.apply walks the page.
        LayoutNode.clearAps(page.element);
        page.apply(this);
        RenderOptions2 settings = transformStack.owner;
        // A missing viewOptions is filled with a default so its mode can be read; mode 0 adds
        // nothing, mode 1 applies a chain holding one DefaultEffect to the current container, and
        // any other mode throws.
        if (settings.viewOptions == null) {
            settings.viewOptions = new ViewOptions();
        }
        int mode = settings.viewOptions.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw new IllegalArgumentException();
            }
            CopyableOperation current = transformStack.current;
            DefaultEffect stub = new DefaultEffect();
            ArrayList list = new ArrayList<>(1);
            list.add(stub);
            list.size();
            current.applyTo(new ChainedOperation(list));
        }
        if (solid) {
            transformStack.popMatrix();
        }
    }

    @Override
    public final void visit(BranchLayout group) {
        // An empty bounds leaves the group unclipped.
        if (!group.bounds.isEmpty()) {
            ((CloneableDictionary) this.transformStack.current).value = ContainerNode2.fromReader(group.bounds);
        }
        // The layer's borders are finished before endContainer so they land inside the group being
        // closed, and the layer is popped to match the push in visit2.
        currentLayer().finish(this.transformStack);
        layerStack.pop();
        this.transformStack.endContainer();
        TransformStack stack = this.transformStack;
        // reopen the groups that were set aside when the group was entered
        if (stack.deferredB.size() != 0) {
            // The count pushed on entry says how many groups to reopen; deferredA holds the
            // innermost group deepest, so popping reopens the outermost first and rebuilds the
            // original nesting.
            int count = (Integer) stack.deferredB.pop();
            for (int i = 0; i < count; i++) {
                Class<Drawable> type = Drawable.class;
                Object item = stack.deferredA.pop();
                if (!type.isInstance(item)) {
                    item = null;
                }
                stack.pushContainer(((Drawable) item).copyWith(false));
            }
        }
        // The sink is told after the group and its deferred children are restored; skipItems
        // matches the pushAll made on entry for the same table subtrees.
        sink.applyPatch(group);
        linkTracker.skipItems(ShapeLinkTracker.collectSubtrees((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) group.element).getOwner()).parent));
    }

    @Override
    public final void visit(GlyphRun run) {
        // Closes the transform pushed in visit2(GlyphRun), then matches the entry's pushAll with
        // skipItems.
        transformStack.endContainer();
        sink.handleRecord(run);
        linkTracker.skipItems(ShapeLinkTracker.collectSubtrees(((BlockLayoutNode) run.element).getOwner()));
    }

    @Override
    public final void visit(FlowRenderer2 page) {
        // The border state is computed once and cached on page.lineState; this exit visit draws
        // only a border whose modified flag is set, after the page's content.
        if (((PageNode) page.element).firstChild != null) {
            if (page.lineState == null) {
                page.lineState = ChartWriter.computeBounds((PageNode) page.element);
            }
            StyleState border = page.lineState;
            if (border != null && border.modified) {
                applyLayout(border);
            }
        }
        TransformStack stack = this.transformStack;
        BorderFormat settings = this.transformStack.owner.textBoundaries;
        DrColor outlineColor;
        boolean drawOutlines;
        // Text boundaries are outlined only when they are not hidden and have a colour that is
        // neither null nor transparent.
        if (!settings.hidden && (outlineColor = settings.color) != null && !DrColor.sameColor(outlineColor, DrColor.transparent)) {
            drawOutlines = true;
        } else {
            drawOutlines = false;
        }
        if (drawOutlines) {
            ChartWriter.drawOutline(((PageNode) page.element).leftChild, stack);
            ChartWriter.drawOutline(((PageNode) page.element).rightChild, stack);
            // The child walk stops at the first sibling whose parent is not this page, after the
            // left and right children are outlined.
            for (LayoutNode child = ((PageNode) page.element).firstChild;
                    child != null && (PageNode) child.getParent2() == (PageNode) page.element; child = child.getNextSibling()) {
                ChartWriter.drawOutline(child, stack);
            }
        }
        if (shouldDrawMarks(page)) {
            ConnectorPainter painter = this.connectorPainter;
            TransformStack markStack = this.transformStack;
            if (page.hasEffects(false) || page.hasTextPart()) {
                for (ItemView mark : (ArrayList<ItemView>) page.visibleItems()) {
                    // The marker box is drawn only on the page holding the mark's anchor, but the
                    // connector below is drawn on each page that visits the mark.
                    if (mark.anchor.getPage() == (PageNode) page.element) {
                        DrColor.sameColor(markStack.owner.tabStops.tintColor, DrColor.transparent);
                        DrColor.sameColor(markStack.owner.tabStops.baseColor, DrColor.transparent);
                        DrColor fillColor = mark.isBalloon() ? DrColor.Accent : markStack.owner.tabStops.tintColor;
                        DrColor strokeColor = markStack.owner.tabStops.baseColor;
                        Rect2 bounds = mark.getMarkerBounds();
                        ContainerNode2 marker = new ContainerNode2(new StrokeStyle2(strokeColor, 0.5F));
                        marker.attributes = new ValueObject(fillColor);
                        PathBuilder path = Helpers.createAndWrite(marker);
                        path.closed = true;
                        ConnectorPainter.addMarker(path, bounds.getLocation(), 180.0F);
                        // The four corner markers sit at the top-left and 6 points in from the
                        // right and bottom edges, turned 180, 270, 0 and 90 degrees, and the path
                        // is closed into one outline.
                        ConnectorPainter.addMarker(path, DateParseHelper.packFloats(bounds.right() - 6.0F, bounds.top), 270.0F);
                        ConnectorPainter.addMarker(path, DateParseHelper.packFloats(bounds.right() - 6.0F, bounds.bottom() - 6.0F), 0.0F);
                        ConnectorPainter.addMarker(path, DateParseHelper.packFloats(bounds.left, bounds.bottom() - 6.0F), 90.0F);
                        painter.owner.transformStack.current.add(marker);
                        mark.attach(painter.owner);
                    }
                    DrColor.sameColor(markStack.owner.tabStops.baseColor, DrColor.transparent);
                    DrColor lineColor = markStack.owner.tabStops.baseColor;
                    ObjectList rects = mark.getLineRects(page);
                    Rect2 first = rects.get(0);
                    Rect2 last = rects.get(rects.size - 1);
                    ContainerNode2 connector;
                    if (mark.isBalloon()) {
                        Rect2 markerBounds = mark.getMarkerBounds();
                        boolean onRight = mark.getMark().onRight;
                        // The arrow head is 20 percent of the last line rectangle's height; for a
                        // height of 10 it is 2 long with a half-width of 1.
                        float size = last.height * 0.2F;
                        ContainerNode2 arrow = new ContainerNode2(new StrokeStyle2(lineColor, 0.1F));
                        arrow.attributes = new ValueObject(lineColor);
                        PathBuilder path = Helpers.createAndWrite(arrow);
                        if (onRight) {
                            // The arrow points toward the balloon and stops 30 points short of it;
                            // with last.right() = 100 and markerBounds.left = 200 the gap is 70,
                            // the base sits at x = 170 and the tip at 168.
                            float gap = markerBounds.left - last.right() - 30.0F;
                            long[] points = new long[3];
                            points[0] = DateParseHelper.packFloats(last.right() + gap - size, last.top);
                            float x = last.right() + gap;
                            float top = last.top;
                            float half = size / 2.0F;
                            points[1] = DateParseHelper.packFloats(x, top - half);
                            points[2] = DateParseHelper.packFloats(last.right() + gap, last.top + half);
                            path.addLines(points, false);
                        } else {
                            // On the left side the tip sits at the bottom-right corner of the last
                            // rectangle and the base lies size above it.
                            long[] points = new long[3];
                            points[0] = DateParseHelper.packFloats(last.right(), last.bottom());
                            float right = last.right();
                            float half = size / 2.0F;
                            points[1] = DateParseHelper.packFloats(right - half, last.bottom() - size);
                            points[2] = DateParseHelper.packFloats(last.right() + half, last.bottom() - size);
                            path.addLines(points, false);
                        }
                        connector = ConnectorPainter.createBorderPath(lineColor, last, mark.getMarkerBounds(), mark.getMark().onRight);
                        painter.owner.transformStack.current.add(arrow);
                    } else {
                        LayoutNode start = mark.getMark().range.start;
                        // An opening bracket is drawn at the first rectangle's left edge only when
                        // the range starts on this page or has no start; its hooks are 3 percent
                        // of the line height.
                        if (start == null || start.getFrame() == (PageNode) page.element) {
                            float size = first.height * 0.03F;
                            ContainerNode2 bracket = ConnectorPainter.createPolyline(lineColor,
                                    new long[]{DateParseHelper.packFloats(first.left + size, first.top), DateParseHelper.packFloats(first.left, first.top + size),
                                    DateParseHelper.packFloats(first.left, first.bottom() - size), DateParseHelper.packFloats(first.left + size, first.bottom())});
                            painter.owner.transformStack.current.add(bracket);
                        }
                        LayoutNode end = mark.getMark().range.end;
                        // When the range ends on another page the closing bracket and the
                        // connector are left for that page.
                        if (!(end == null || end.getFrame() == (PageNode) page.element)) {
                            continue;
                        }
                        float size = last.height * 0.03F;
                        ContainerNode2 bracket = ConnectorPainter.createPolyline(lineColor,
                                new long[]{DateParseHelper.packFloats(last.right() - size, last.top), DateParseHelper.packFloats(last.right(), last.top + size),
                                DateParseHelper.packFloats(last.right(), last.bottom() - size), DateParseHelper.packFloats(last.right() - size, last.bottom())});
                        painter.owner.transformStack.current.add(bracket);
                        connector = ConnectorPainter.createBorderPath(lineColor, last, mark.getMarkerBounds(), false);
                    }
                    painter.owner.transformStack.current.add(connector);
                }
                // scale the page so that it fits next to the balloon area
                Rect2 bounds = page.bounds();
                // The page is scaled so its right edge fits the item width and centred vertically;
                // for item width 600, bounds.right() 800 and item height 800, scale is 0.75, the
                // scaled height 600 and offsetY 100.
                float scale = page.getItemWidth() / bounds.right();
                float scaledHeight = page.getItemHeight() * scale;
                float offsetY = (page.getItemHeight() - scaledHeight) / 2.0F;
                // The transform is created only once and then scaled and translated; it becomes
                // the parent of the mark group just before that group is closed below.
                if (page.transform == null) {
                    page.transform = new AffineTransform();
                }
                page.transform.scale(scale, scale, 1);
                page.transform.translate(0.0F, offsetY, 1);
            }
        }
        // Added while the mark group is still open, so with marks the page highlight is scaled
        // along with the content.
        if (!this.transformStack.owner.pageHighlight.isTransparent()) {
            this.transformStack.addFill(new Rect2(0.0F, 0.0F, page.getItemWidth(), page.getItemHeight()), this.transformStack.owner.pageHighlight);
        }
        if (shouldDrawMarks(page)) {
            TransformStack markStack = this.transformStack;
            ((CloneableDictionary) markStack.current).parent = page.transform;
            markStack.endContainer();
        }
    }

    @Override
    public final void visit(CellBorderNode cell) {
        try {
            // A relative-width cell with a fill opened a second group on entry, so one extra
            // container is closed here.
            if (((RowLayoutBox) ((BlockLayoutBox) cell.element).getOwner()).usesRelativeWidth() && cell.hasFill()) {
                transformStack.endContainer();
            }
            transformStack.endContainer();
            int kind = cell.mergeType;
            // Only merge types 1, 2 and 3 add their borders to the current layer.
            if (kind == 1 || kind == 2 || kind == 3) {
                layoutBox(currentLayer(), (BlockLayoutBox) cell.element);
            }
            // Matches the pushLevel made on entry for a filled cell.
            if (cell.hasFill()) {
                transformStack.popMatrix();
            }
            sink.handleEvent(cell);
            linkTracker.skipItems(ShapeLinkTracker.collectSubtrees(((BlockLayoutBox) cell.element).getOwner()));
            // For merge type 3 the linked box is walked as a new cell by this same visitor before
            // this cell's frame is popped, so its own visits push and pop on top of it.
            if (cell.mergeType == 3) {
                BlockLayoutBox linked = ChartWriter.unwrapGlyph((BlockLayoutBox) cell.element, false);
                new CellBorderNode(linked, (BlockLayoutBox) cell.element).apply(this);
            }
            frameStack.pop();
            return;
        } catch (Exception e) {
            // Any exception from the cell walk is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void visit2(BranchLayout group) {
        // Link levels for the table's subtrees are pushed before drawing; visit(BranchLayout)
        // skips the same set.
        linkTracker.pushAll(ShapeLinkTracker.collectSubtrees((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) group.element).getOwner()).parent));
        sink.applyUpdate(group);
        TransformStack stack = this.transformStack;
        // set aside the open groups above the base group; they are reopened on exit
        if (stack.currentTransform != null) {
            // the group then stands in the base group, from its node (the flags beginShape took)
            group.mode = stack.depth;
            // With currentTransform set, groups above it are closed one at a time and saved,
            // innermost first; for a chain base, A, B it saves B then A and pushes a count of 2.
            // The loop relies on currentTransform being on the stack.
            int count = 0;
            while (true) {
                Drawable current = stack.current;
                if (current == stack.currentTransform) {
                    break;
                }
                stack.deferredA.push(current);
                stack.endContainer();
                count++;
            }
            // No count is pushed when nothing was set aside.
            if (count > 0) {
                stack.deferredB.push(count);
            }
        }
        TransformStack groupStack = this.transformStack;
        // The group records the stack offset it started from, then gets its own transform and a
        // fresh layer sweeper that visit(BranchLayout) finishes.
        group.origin = groupStack.offset;
        groupStack.pushTransform(group.packPosition(), false);
        layerStack.push(new EdgeSweeper(0));
    }

    @Override
    public final void visit2(GlyphRun run) {
        try {
            // Link levels pushed here are skipped again in visit(GlyphRun).
            linkTracker.pushAll(ShapeLinkTracker.collectSubtrees(((BlockLayoutNode) run.element).getOwner()));
            this.sink.handleSignal(run);
            BlockLayoutNode node = (BlockLayoutNode) run.element;
            if (node.isFloating()) {
                // A floating node's path group is added to the current container and its first
                // row's border segments are collected into the current layer.
                CloneableDictionary group = run.getPath();
                transformStack.current.add(group);
                ArrayList list = new ArrayList<>();
                TableLayoutBox floater = (TableLayoutBox) ((FlowBoxNode) node.getOwner()).parent;
                ChartWriter.collectBlockGroup((BlockLayoutNode) ((FlowBoxNode) floater.firstChild).firstChild3, list, true, currentLayer());
                // Collected segments are shifted up by the floater's vertical offset, in
                // thousandths; offsetY = 12000 moves each one by -12 points.
                float offset = floater.getOffsetY() / 1000.0F;
                EdgeSweeper sweeper = currentLayer();
                float dy = -offset;
                for (LayoutNode4 row = sweeper.firstSegment; row != null; row = EdgeSweeper.nextGroupStart(row)) {
                    for (LayoutNode4 segment = row; segment != null; segment = segment.nextSibling) {
                        // A packed position keeps x as the float in its low 32 bits and y in the
                        // high bits, so only y changes here.
                        segment.position = DateParseHelper.packFloats(Float.intBitsToFloat((int) segment.position) + 0.0F, DateParseHelper.highFloat(segment.position) + dy);
                    }
                }
            }
            transformStack.pushTransform(run.packPosition(), false);
            // The row's cells add their borders to the row below the last one, so rows share
            // their edges (as ChartWriter.collectBlockGroup steps from row to row).
            currentLayer().advanceCursor();
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void visit(LineLayout2 line) {
        // The line's group is closed first, so the separator strokes go into the enclosing
        // container.
        this.transformStack.endContainer();
        float[] separators = line.buildStops().getPositions();
        float top = line.getTopOffset();
        float height = line.computeWidth();
        for (int i = 0; i < separators.length; i++) {
            TransformStack stack = this.transformStack;
            ContainerNode2 stroke = verticalStroke(separators[i], top, height);
            stack.current.add(stroke);
        }
        // With decorations the border is added and stays open while the outer border shows, so the
        // next line can extend it; otherwise the gathered borders are drawn at once.
        if (line.hasDecorations()) {
            // A line joined to the one before adds its borders below that line's.
            this.lineBorders.advanceCursor();
            EdgeSweeper sweeper = this.lineBorders;
            Rect2 bounds = line.computeBounds();
            // The sweeper takes the left, right, top and bottom borders, in that order.
            BorderFormat topBorder = line.getAscentSource();
            BorderFormat rightBorder = line.getDescentSource();
            BorderFormat bottomBorder = line.getLeadingSource();
            BorderFormat leftBorder = line.getSpacingSource();
            sweeper.addSegment(bounds, topBorder, rightBorder, bottomBorder, leftBorder);
            sweeper.appendSegment(rightBorder, leftBorder);
            if (!((LayoutBox2) line.element).getBorderInfo().isOuterBorderVisible(true)) {
                this.lineBorders.finish(this.transformStack);
            }
        } else {
            this.lineBorders.finish(this.transformStack);
        }
        // Matches the pushLevel made in visit2(LineLayout2).
        this.transformStack.popMatrix();
        if (!this.transformStack.owner.paragraphHighlight.isTransparent()) {
            TransformStack stack = this.transformStack;
            float x = line.getBaselineOffset();
            float y = line.getTopOffset();
            // The highlight runs past the line's end to the further of the box's right edge and
            // the paragraph end marker's right edge; with rights of 50000 and 60000 and a baseline
            // offset of 10, extra is 50.
            float extra = Math.max(((LayoutBox2) line.element).getRight2(), ((FloaterTextNode) ((LayoutBox2) line.element).parent).endMarker.getRight2()) / 1000.0F - line.getBaselineOffset();
            float width = (float) line.getDescentSource().getWidth() + extra;
            float lineHeight = line.computeWidth();
            stack.addFill(new Rect2(x, y, width, lineHeight), this.transformStack.owner.paragraphHighlight);
        }
        // The sink is flushed and the link levels pushed on entry are skipped once the line is
        // fully drawn.
        sink.flush();
        linkTracker.skipItems(ShapeLinkTracker.collectSubtrees((FloaterTextNode) ((LayoutBox2) line.element).parent));
    }

    @Override
    public final void visit2(FlowRenderer2 page) {
        // A mark group at origin (0, 0) is opened so visit(FlowRenderer2) can scale the page
        // beside the balloon area.
        if (shouldDrawMarks(page)) {
            this.transformStack.pushTransform(DateParseHelper.packFloats(0.0F, 0.0F), false);
        }
        TransformStack stack = this.transformStack;
        Document2 document = page.document;
        PictureShape2 background = document.background;
        if (background != null) {
            ShapeRenderer2 shapeRenderer = new ShapeRenderer2(null, document.dataSource, document.getShapeCache());
            shapeRenderer.previewMode = true;
            long tileSize;
            // A tiled background uses an 800 by 600 pixel tile converted to points, halved for
            // fill types 5 and 7; stretched backgrounds and fill type 2 use the whole page size.
            if (!background.isStretched() && background.getFillType() != 2) {
                float factor;
                switch (background.getFillType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 8:
                    case 9:
                        factor = 1.0F;
                        break;
                    case 5:
                    case 7:
                        factor = 0.5F;
                        break;
                    // Fill types outside 0 to 9 are rejected.
                    default:
                        throw new IllegalArgumentException("Parameter name: fillType");
                }
                tileSize = Strings.packSize((float) DateParseHelper.pixelsToPoints(800.0) * factor, (float) DateParseHelper.pixelsToPoints(600.0) * factor);
            } else {
                tileSize = Strings.packSize(page.getItemWidth(), page.getItemHeight());
            }
            float tileWidth = Float.intBitsToFloat((int) tileSize);
            float tileHeight = Strings.sizeHeight(tileSize);
            float halfWidth = tileWidth * 0.5F;
            float halfHeight = 0.5F * tileHeight;
            ShapeTransform2 input = new ShapeTransform2(background);
            input.packedPoint = tileSize;
            // The tile is rendered once in preview mode and then copied; its own parent transform
            // is cleared so only each copy's placement applies.
            CloneableDictionary tile = shapeRenderer.renderNode(input, false);
            tile.parent = null;
            boolean mirror;
            // Fill types 4 to 8 mirror alternate tiles.
            switch (background.getFillType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 9:
                    mirror = false;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    mirror = true;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // tile the background over the page, flipping every other tile when mirrored
            float y = 0.0F;
            float scaleY = 1.0F;
            // Tiles start at the page origin and repeat while their start lies on the page; a page
            // width of 1000 with 400-wide tiles gives columns at 0, 400 and 800, the last running
            // past the edge.
            while (y < page.getItemHeight()) {
                // scaleX restarts at 1 on each row, so mirroring alternates per column within a
                // row and per row through scaleY.
                float scaleX = 1.0F;
                float x = 0.0F;
                while (x < page.getItemWidth()) {
                    CloneableDictionary copy = (CloneableDictionary) tile.copy();
                    (copy.parent = new AffineTransform()).translate(-halfWidth, -halfHeight, 1);
                    copy.parent.scale(scaleX, scaleY, 1);
                    copy.parent.translate(halfWidth, halfHeight, 1);
                    copy.parent.translate(x, y, 1);
                    stack.current.add(copy);
                    x += tileWidth;
                    if (mirror) {
                        scaleX = -scaleX;
                    }
                }
                y += tileHeight;
                if (mirror) {
                    scaleY = -scaleY;
                }
            }
        }
        if (shouldDrawMarks(page)) {
            ConnectorPainter painter = this.connectorPainter;
            TransformStack markStack = this.transformStack;
            if (page.hasEffects(false) || page.hasTextPart()) {
                // Balloon positions are recomputed only when hasEffects(true) or a text part
                // holds; otherwise the stored ones are kept.
                if (page.hasEffects(true) || page.hasTextPart()) {
                    ArrayList list = page.getAfterList();
                    // Balloons are sorted into element order and each is first measured by laying
                    // it out with a very large limit, plus padding.
                    Collections.sort(list, new ElementOrderComparator());
                    LayoutWalker walker = new LayoutWalker();
                    for (LayoutMetrics2 balloon : (ArrayList<LayoutMetrics2>) list) {
                        walker.advance(balloon, 1073741823, true, false);
                        int result = walker.computeOffset();
                        balloon.height = result + LayoutMetrics2.PADDING;
                    }
                    Iterator iterator = list.iterator();
                    int total = 0;
                    while (iterator.hasNext()) {
                        LayoutMetrics2 balloon = (LayoutMetrics2) iterator.next();
                        LayoutNode anchor = balloon.firstChild;
                        LayoutBox2 start;
                        // An anchor with flag 8 is replaced by its paragraph's start marker,
                        // unless that paragraph's first span has a special kind, in which case no
                        // start box is used.
                        if (anchor.getFlags() == 8) {
                            FloaterTextNode paragraph = ChartWriter.findEnclosingNode((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) anchor).getOwner()).parent);
                            if (paragraph != null && !SprmUtil.isSpecialSprm(((Span3) paragraph.startMarker.firstChild).getSpanKind())) {
                                start = paragraph.startMarker;
                            } else {
                                start = null;
                            }
                        } else {
                            start = (LayoutBox2) anchor;
                        }
                        // sum the offsets up the chain of containing boxes
                        LayoutBox2 box = null;
                        // The loop climbs from the start box through its containers, adding the
                        // height of each box it leaves; continue jumps to the while test, so more
                        // = true keeps it climbing.
                        int offset = 0;
                        boolean more;
                        do {
                            if (start != null) {
                                if (box == null) {
                                    offset = start.top;
                                    box = start;
                                    more = true;
                                    continue;
                                }
                                // For start.top = 100, start height 20 and a parent of height 50
                                // with no container, offset becomes 120 and the balloon gets 120 +
                                // 50 + PADDING.
                                LayoutNode container = box.getParent2();
                                int height = box.height;
                                if (container != null) {
                                    if (container.getFlags() != 8) {
                                        box = (LayoutBox2) container;
                                        offset += height;
                                        more = true;
                                        continue;
                                    }
                                    // A flag-8 container is replaced by its paragraph's start
                                    // marker under the same rule as the anchor, and the climb
                                    // stops when no marker qualifies.
                                    FloaterTextNode paragraph = ChartWriter.findEnclosingNode((TableLayoutBox) ((FlowBoxNode) ((BlockLayoutNode) container).getOwner()).parent);
                                    if (paragraph != null && !SprmUtil.isSpecialSprm(((Span3) paragraph.startMarker.firstChild).getSpanKind())) {
                                        box = paragraph.startMarker;
                                        offset += height;
                                        more = true;
                                        continue;
                                    }
                                }
                            }
                            more = false;
                        } while (more);
                        // When a start box was found, this height replaces the one measured in the
                        // first loop; total sums the values for the fitting pass below.
                        total += balloon.height = box != null ? offset + box.height + LayoutMetrics2.PADDING : balloon.height;
                    }
                    // The list must hold at least one balloon here, since share divides by its
                    // size; available is the page space left after the gaps between balloons.
                    int spacing = (list.size() - 1) * LayoutMetrics2.SPACING;
                    int available = ((PageNode) page.element).limitRight(false) - ((PageNode) page.element).limitLeft(false) - spacing;
                    list.size();
                    int share = available / list.size();
                    int index = list.size() - 1;
                    LayoutMetrics2 balloon;
                    int oldHeight;
                    // shorten balloons from the last one up until they fit on the page
                    for (; index >= 0 && total > available; total += balloon.height - oldHeight, index--) {
                        // Balloons are shortened from the last one up while their total exceeds
                        // the space, and the loop update folds each height change into total.
                        balloon = (LayoutMetrics2) list.get(index);
                        oldHeight = balloon.height;
                        if (oldHeight > share) {
                            // The limit is the larger of the fair share and the height that would
                            // just close the overflow; for available 1000, total 1300, share 250
                            // and a height of 400 it is 250.
                            int limit = Math.max(share - oldHeight, available - total) + oldHeight;
                            if (balloon.height > limit) {
                                RunCursor cursor = new RunCursor(balloon);
                                int previous = -1;
                                // Lines are walked until one ends past the limit; the balloon is
                                // cut after the last line that fits, its height becoming that
                                // line's end plus padding.
                                while (cursor.advance()) {
                                    LayoutBox2 line = cursor.current;
                                    int end = cursor.position + line.height;
                                    int padding = LayoutMetrics2.PADDING;
                                    int needed = end + padding;
                                    if (needed > limit) {
                                        // If even the first line overflows it is kept, the next
                                        // line (or null) becomes lastLine, and the height covers
                                        // that first line.
                                        if (previous == -1) {
                                            balloon.lastLine = cursor.advance() ? cursor.current : null;
                                            balloon.height = needed;
                                            break;
                                        }
                                        balloon.lastLine = line;
                                        balloon.height = previous + padding;
                                        break;
                                    }
                                    previous = end;
                                }
                            }
                        }
                    }
                    // All balloons share one left edge beyond the page width plus margin and gap.
                    int left = ((PageNode) page.element).getWidth() + LayoutMetrics2.MARGIN + LayoutMetrics2.GAP;
                    // remaining is the height still needed for this balloon and those below it; a
                    // balloon that would overrun the bottom, taken from limitRight(false), is
                    // pulled up, but never above the end of the one before.
                    int remaining = total + spacing;
                    int bottom = ((PageNode) page.element).limitRight(false);
                    int minTop = 0;
                    for (int i = 0; i < list.size(); i++) {
                        LayoutMetrics2 item = (LayoutMetrics2) list.get(i);
                        int top = Math.max(item.getBaseline3(), minTop);
                        int end = top + remaining;
                        if (end > bottom) {
                            // For baseline 500, minTop 0, remaining 800 and bottom 1000 the end
                            // would be 1300, so top becomes 200.
                            top = Math.max(top - (end - bottom), minTop);
                        }
                        int step = item.height + LayoutMetrics2.SPACING;
                        remaining -= step;
                        minTop = step + top;
                        item.top = top;
                        item.left = left;
                    }
                }
                // A closed rectangle in the painter's background colour covers the page bounds
                // before the line highlights are added.
                ContainerNode2 frame = new ContainerNode2(new StrokeStyle2(painter.backgroundColor, 1.0F));
                frame.attributes = new ValueObject(painter.backgroundColor);
                PathBuilder path = Helpers.createAndWrite(frame);
                path.closed = true;
                path.addRectangle(page.bounds());
                painter.owner.transformStack.current.add(frame);
                for (ItemView mark : (ArrayList<ItemView>) page.visibleItems()) {
                    // Balloon marks are skipped here; every other mark gets a filled rectangle for
                    // each of its line rectangles in the tint colour.
                    if (!mark.isBalloon()) {
                        DrColor.sameColor(markStack.owner.tabStops.tintColor, DrColor.transparent);
                        DrColor fillColor = markStack.owner.tabStops.tintColor;
                        ObjectList rects = mark.getLineRects(page);
                        for (int i = 0; i < rects.size; i++) {
                            Rect2 rect = rects.get(i);
                            ContainerNode2 highlight = new ContainerNode2(new StrokeStyle2(fillColor, 0.2F));
                            highlight.attributes = new ValueObject(fillColor);
                            PathBuilder rectPath = Helpers.createAndWrite(highlight);
                            rectPath.closed = true;
                            rectPath.addRectangle(rect);
                            painter.owner.transformStack.current.add(highlight);
                        }
                    }
                }
            }
        }
        // The page border is computed once and cached on page.lineState. It is drawn here, before
        // content, when not onTop; exitPage draws it after content when onTop.
        if (((PageNode) page.element).firstChild != null) {
            // Shares the cached border state with the exit visit; this entry visit draws only a
            // border whose modified flag is clear, before content.
            if (page.lineState == null) {
                page.lineState = ChartWriter.computeBounds((PageNode) page.element);
            }
            StyleState border = page.lineState;
            if (border != null && !border.modified) {
                applyLayout(border);
            }
        }
    }

    @Override
    public final void visit(ElementBox object) {
        // Pending line borders are drawn before the element's group is closed, so they end up
        // inside it, while the highlight below goes to the enclosing container.
        lineBorders.finish(this.transformStack);
        this.transformStack.endContainer();
        TransformStack stack;
        Rect2 bounds;
        DrColor highlight;
        OleFormat ole = object.getOleFormat();
        // A hidden OLE object gets the icon highlight and a shown one the object highlight; an
        // element without OLE format gets neither.
        if (ole != null && ole.isHidden() && !this.transformStack.owner.iconHighlight.isTransparent()) {
            stack = this.transformStack;
            bounds = object.getRect();
            highlight = this.transformStack.owner.iconHighlight;
            stack.addFill(bounds, highlight);
        } else if (ole != null && !ole.isHidden() && !this.transformStack.owner.objectHighlight.isTransparent()) {
            stack = this.transformStack;
            bounds = object.getRect();
            highlight = this.transformStack.owner.objectHighlight;
            stack.addFill(bounds, highlight);
        }
        sink.reset();
    }

    @Override
    public final void visit2(CellBorderNode cell) {
        // Link levels and the fill level pushed here are undone in visit(CellBorderNode).
        linkTracker.pushAll(ShapeLinkTracker.collectSubtrees(((BlockLayoutBox) cell.element).getOwner()));
        sink.handleError(cell);
        if (cell.hasFill()) {
            TransformStack stack = this.transformStack;
            RangeInfo fill = cell.createStyle();
            stack.matrixStack.pushLevel(fill);
            // The fill rectangle is the cell's margin rectangle shifted by the cell's left and
            // top.
            Rect2 offset = ChartWriter.computeMargins((BlockLayoutBox) cell.element);
            float left = offset.left;
            float x = cell.getLeft() + left;
            float top = offset.top;
            float y = cell.getTop() + top;
            float width = offset.width;
            float height = offset.height;
            ChartWriter.addShapeTo(new Rect2(x, y, width, height), fill, this.transformStack);
        }
        // The cell's group is clipped to its clip path.
        this.transformStack.pushTransform(cell.getOffset(), false).value = ContainerNode2.fromReader(cell.getClipPath());
        Rect2 frame = ChartWriter.computeMargins((BlockLayoutBox) cell.element);
        // A relative-width filled cell gets a second group carrying the box's transform, and its
        // frame is set empty so its lines are not shifted again by the margins.
        if (((RowLayoutBox) ((BlockLayoutBox) cell.element).getOwner()).usesRelativeWidth() && cell.hasFill()) {
            CloneableDictionary group = this.transformStack.pushTransform(0L, false);
            group.parent = ((BlockLayoutBox) cell.element).applyTransform(group.parent);
            frame = Rect2.EMPTY;
        }
        frameStack.push(frame);
    }

    @Override
    public final void visit2(LineLayout2 line) {
        Iterable outline = null;
        linkTracker.pushAll(ShapeLinkTracker.collectSubtrees((FloaterTextNode) ((LayoutBox2) line.element).parent));
        sink.handleInput(line);
        TransformStack stack = this.transformStack;
        // The glyph data level pushed here is popped in visit(LineLayout2).
        RangeInfo fill = line.getGlyphData();
        stack.matrixStack.pushLevel(fill);
        ObjectList rects = line.computeRects();
        int size = frameStack.size();
        int index = 0;
        if (size > 0) {
            Rect2 frame = (Rect2) frameStack.peek();
            if (!frame.isEmpty()) {
                // Each line rectangle is moved by the enclosing cell's frame.
                for (int i = 0; i < rects.size; i++) {
                    Rect2 moved = Rect2.offset(rects.get(i), frame);
                    Strings.checkIndex(i, rects.size - 1, "index");
                    rects.elements[i] = moved;
                }
            }
        }
        // Hidden lines still get their group and outline entries, but no rectangles.
        if (!((LayoutBox2) line.element).isHidden()) {
            for (int i = 0; i < rects.size; i++) {
                ChartWriter.addShapeTo(rects.get(i), line.getGlyphData(), this.transformStack);
            }
        }
        // The line's group is mirrored when its paragraph style says so.
        this.transformStack.pushTransform(line.packPosition(), ((StyleRecord) ((FloaterTextNode) ((LayoutBox2) line.element).parent).style).isMirrored());
        // Outline entries are built once per line and cached in line.outline; when none are found
        // the cache stays null and is looked up again next time.
        if (line.outline == null) {
            boolean hasOutline;
            // Only a non-empty first line or list item with a lengthU other than 9, or with
            // outline levels, gets entries.
            if (!((LayoutBox2) line.element).isEmpty() && (((LayoutBox2) line.element).isFirstLine() || ((LayoutBox2) line.element).isListItem())) {
                FloaterTextNode paragraph = (FloaterTextNode) ((LayoutBox2) line.element).parent;
                if (((StyleRecord) paragraph.style).lengthU != 9 || paragraph.getOutlineLevels().size() > 0) {
                    hasOutline = true;
                } else {
                    hasOutline = false;
                }
            } else {
                hasOutline = false;
            }
            if (hasOutline) {
                TextStore store = ((FloaterTextNode) ((LayoutBox2) line.element).parent).getTextStore();
                FloaterTextNode paragraph = (FloaterTextNode) ((LayoutBox2) line.element).parent;
                store.load();
                // Outline texts are looked up by the source paragraph's numbering key; a missing
                // entry logs a warning and yields no entries.
                NumberingKey key = new NumberingKey(paragraph.getSourceParagraph());
                key.validate();
                ArrayList texts = (ArrayList) store.outlineTexts.get(key);
                if (texts == null) {
                    MessageFormatter.warn("Couldn't find outline text for {0}", key);
                    texts = new ArrayList<>();
                }
                if (texts.size() != 0) {
                    line.outline = new ArrayList<>();
                    for (; index < texts.size(); index++) {
                        FloaterTextNode owner = (FloaterTextNode) ((LayoutBox2) line.element).parent;
                        StyleRecord style = (StyleRecord) owner.style;
                        int level;
                        Object value;
                        // With lengthU other than 9, entry 0 takes that value and entry i the
                        // level at i - 1; otherwise entry i takes level i. For lengthU 2 with
                        // levels [3, 4], three texts get levels 2, 3 and 4.
                        if (style.lengthU != 9) {
                            if (index == 0) {
                                level = style.lengthU;
                            } else {
                                value = owner.getOutlineLevels().get(index - 1);
                                level = (Integer) value;
                            }
                        } else {
                            value = owner.getOutlineLevels().get(index);
                            level = (Integer) value;
                        }
                        Strings.addItem(line.outline, new OutlineEntry(level, (String) texts.get(index)));
                    }
                    outline = line.outline;
                }
            } else {
                outline = line.outline;
            }
        } else {
            outline = line.outline;
        }
        if (outline != null) {
            for (OutlineEntry entry : (Iterable<OutlineEntry>) outline) {
                // Entries whose normalized text is blank are dropped, and each remaining one is
                // placed at the line group's origin.
                if (entry != null && StringUtil.hasText(MessageFormatter.normalize(entry.text))) {
                    TextCommand command = new TextCommand(this.transformStack.transformOffset(0L), entry.level, entry.text);
                    this.transformStack.current.add(command);
                }
            }
        }
    }

    /**
     * Opens a floating shape's story: a group placed and turned by the item's path and clipped to
     * its bounds. onStart closes it once the story's parts are drawn.
     */
    @Override
    public final void visit(LayoutItem picture) {
        sink.handleMessage(picture);
        // Flag values 512, 256 and 8192 open a shape group with their flags; every other type
        // opens a plain transform group.
        int type = picture.element.getFlags();
        CloneableDictionary group;
        if (type == 512 || type == 256 || type == 8192) {
            group = transformStack.beginShape(picture.packPosition(), type);
        } else {
            group = transformStack.pushTransform(picture.packPosition(), false);
        }
        group.value = ContainerNode2.fromReader(picture.getBounds());
        AffineTransform transform = picture.path;
        // A null path leaves the group's parent transform as the stack set it.
        if (transform != null) {
            group.parent = transform;
        }
    }

    @Override
    public final void visit(TextRunWriter2 run) {
        ShapeLinkTracker tracker = linkTracker;
        // On a line that does not end the paragraph and has closing fields, every link level
        // opened so far is closed; visit2(TextRunWriter2) reopens the ones still open on the next
        // line.
        if (!((LayoutBox2) run.element).isLastLine() && ((LayoutBox2) run.element).hasClosingFields()) {
            int depth = tracker.depth;
            if (depth > 0) {
                tracker.popLevels(depth);
            }
        }
        // Pairs with startBlock in visit2(TextRunWriter2).
        this.paragraphRenderer.finish();
    }

    @Override
    public final void visit2(ElementBox object) {
        sink.handleToken(object);
        // The element's group is opened with its frame's flags and clipped to its bounds;
        // visit(ElementBox) closes it.
        transformStack.beginShape(object.packPosition(), object.frame.getFlags()).value = ContainerNode2.fromReader(object.getBounds());
    }

    @Override
    public final void visit(RowLayoutItem shape) {
        // Pending line borders go into the shape group before it is closed.
        this.lineBorders.finish(transformStack);
        transformStack.endContainer();
        if (!transformStack.owner.shapeHighlight.isTransparent()) {
            transformStack.addFill(shape.getRect(), transformStack.owner.shapeHighlight);
        }
        // Integer.MIN_VALUE marks a shape without a vertical line.
        if (shape.getLineX() != Integer.MIN_VALUE) {
            ArrayList list = new ArrayList<>();
            FloaterGroup properties = ((PageNode) shape.element.getParent2()).getLeftRange(false);
            if (properties != null) {
                for (LayoutNode7 property : (Iterable<LayoutNode7>) properties) {
                    // Only items with type codes 21595 and 21537 can interrupt the line.
                    if (property.getTypeCode() != 21595 && property.getTypeCode() != 21537) {
                        continue;
                    }
                    Bounds rect = property.ensureBounds().bounds;
                    int x = rect.x;
                    long origin = shape.packedOffset;
                    // Item bounds are made relative to the shape by subtracting its packed offset,
                    // x in the low 32 bits and y in the high bits.
                    int left = x - (int) origin;
                    int top = rect.y - (int) (origin >> 32);
                    int width = rect.width;
                    int height = rect.height;
                    // An item cuts the line only when the line's x lies strictly inside its width.
                    if (shape.getLineX() > left && shape.getLineX() < left + width) {
                        list.add(new Range(top, height + top));
                        list.size();
                    }
                }
            }
            // cut the line where it crosses the collected ranges
            Range full = new Range(shape.getOffsetY(), shape.getOffsetY() + shape.kind);
            // The line's span is cut by each collected range in turn; [0, 1000] cut by [300, 400]
            // leaves [0, 300] and [400, 1000].
            ArrayList ranges = new ArrayList<>();
            ranges.add(full);
            ranges.size();
            for (Range cut : (ArrayList<Range>) list) {
                ArrayList next = new ArrayList<>();
                for (Range range : (ArrayList<Range>) ranges) {
                    if (range.start < cut.end && range.end > cut.start) {
                        int cutStart = cut.start;
                        int rangeStart = range.start;
                        if (cutStart > rangeStart) {
                            next.add(new Range(rangeStart, cutStart));
                            next.size();
                        }
                        int cutEnd = cut.end;
                        int rangeEnd = range.end;
                        // A cut reaching the range's end keeps only the piece before it.
                        if (cutEnd >= rangeEnd) {
                            continue;
                        }
                        next.add(new Range(cutEnd, rangeEnd));
                    } else {
                        next.add(range);
                    }
                    next.size();
                }
                ranges = next;
            }
            // Positions are in thousandths and drawn in points, one black stroke per remaining
            // piece.
            float x = shape.getLineX() / 1000.0F;
            for (Range range : (ArrayList<Range>) ranges) {
                ContainerNode2 line = ContainerNode2.ofRange(DateParseHelper.packFloats(x, range.start / 1000.0F), DateParseHelper.packFloats(x, range.end / 1000.0F));
                line.properties = new StrokeStyle2(DrColor.black, 1.0F);
                transformStack.current.add(line);
            }
        }
    }

    @Override
    public final void visit(PathNode2 event) {
        // Queued on the paragraph renderer and drawn when its pending items are flushed.
        Strings.addItem(paragraphRenderer.pendingItems, event);
    }

    @Override
    public final void visit(SimpleTextNode node) {
        Strings.addItem(paragraphRenderer.pendingItems, node);
    }

    @Override
    public final void visit(WrapperNode writer) {
        // Queued items are drawn before the link depth changes so they keep the level they were
        // queued under.
        paragraphRenderer.flushPending();
        ShapeLinkTracker tracker = linkTracker;
        Span3 none = null;
        Class<TreeNode2> type = TreeNode2.class;
        Span3 run = (Span3) writer.element;
        TreeNode2 marker = (TreeNode2) (type.isInstance(run) ? run : none);
        // Index 2 (a start) opens a link level and counts it in depth; any other marker closes one level.
        if (marker.index == 2) {
            tracker.pushSegment(marker.owner);
            tracker.depth++;
        } else {
            tracker.popLevels(1);
        }
    }

    @Override
    public final void visit(GuideWidget strike) {
        ParagraphRenderer renderer = this.paragraphRenderer;
        renderer.flushPending();
        // The strike line sits 58 percent of the way down the bounds; for top 10 and height 20
        // that is y = 21.6.
        Rect2 bounds = strike.getBounds2();
        float top = bounds.top;
        float y = bounds.height * 0.58F + top;
        // Both ends are moved by the renderer's stack offset before the line is added.
        ContainerNode2 line = ContainerNode2.ofRange(renderer.renderer.transformOffset(DateParseHelper.packFloats(bounds.left, y)),
                renderer.renderer.transformOffset(DateParseHelper.packFloats(bounds.right(), y)));
        line.properties = new StrokeStyle2(DrColor.black, 1.0F);
        renderer.renderer.current.add(line);
    }

    @Override
    public final void visit(TimedSegment field) {
        ParagraphRenderer renderer = this.paragraphRenderer;
        renderer.prepareItem(field, false);
        long position = field.packPosition();
        String name = field.getName();
        TransformStack stack = renderer.renderer;
        // The field's frame fill is pushed only while the text colour is blended, then popped
        // again.
        RangeInfo fill = field.getGlyphs().getFrames();
        stack.matrixStack.pushLevel(fill);
        DrColor textColor = renderer.renderer.blendColor(((Span3) field.element).style.color);
        renderer.renderer.popMatrix();
        DrColor borderColor = field.getStyle().getBorderColor();
        int type = field.getDepth();
        StyledShape formField;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw new IllegalStateException("Unknown form field type.");
                }
                int selected = field.getWidth5();
                ArrayList items = field.getItems();
                // An empty item list gets one blank item, and a selection outside the list falls
                // back to 0; selecting 5 of 3 items picks item 0.
                if (items.size() <= 0) {
                    items.add(" ");
                    items.size();
                }
                int index = selected >= 0 && selected < items.size() ? selected : 0;
                formField = new app.core.GroupNode(new Rect2(position, DateParseHelper.unpackLong(0L)), name, items, index, textColor, borderColor, field.getTextStyle(),
                        DateParseHelper.packFloats(field.getLeft(), field.getTop()), field.getParagraph().getDirection() == 1);
            } else {
                // The check box is a square whose side is the timestamp's height, raised by that
                // height from the packed position's y.
                Rect2 bounds = new Rect2(Float.intBitsToFloat((int) position), DateParseHelper.highFloat(position) - Strings.sizeHeight(field.getTimestamp()),
                        Strings.sizeHeight(field.getTimestamp()), Strings.sizeHeight(field.getTimestamp()));
                TimedEdge checkBox = new TimedEdge(bounds, name, textColor, borderColor, DateParseHelper.packFloats(field.getLeft(), field.getTop()));
                formField = checkBox;
                checkBox.flagged = ((TextElement2) field.element).source.isChecked();
            }
        } else {
            Rect2 bounds = new Rect2(DateParseHelper.packFloats(Float.intBitsToFloat((int) position), DateParseHelper.highFloat(position) - Strings.sizeHeight(field.getTimestamp())), field.getTimestamp());
            // A non-blank label makes a pattern text field, otherwise a plain text field, both
            // placed above the position like the check box.
            formField = StringUtil.hasText(field.getLabel()) ? new PatternTextField(name, bounds, field.getLabel(), field.getRank(), textColor, field.getBackground())
                    : new TextField(name, bounds, field.getTextStyle(), Strings.sizeHeight(field.getTimestamp()), field.getKey(), field.getRank(), textColor, field.getBackground());
        }
        // Field types other than 0, 1 and 2 throw before this point.
        formField.visible = field.isEnabled();
        renderer.renderer.current.add(formField);
    }

    @Override
    public final void visit(RenderNode2 node) {
        Strings.addItem(paragraphRenderer.pendingItems, node);
    }

    @Override
    public final void visit(CachedWidth drawing) {
        // Only a min width of 2 adds a field result.
        if (((PictureNode) drawing.element).getMinWidth() == 2) {
            paragraphRenderer.addFieldResult(drawing);
        }
    }

    @Override
    public final void visit2(TextRunWriter2 run) {
        // Pairs with finish in visit(TextRunWriter2).
        paragraphRenderer.startBlock(run);
        ShapeLinkTracker tracker = linkTracker;
        if (!((LayoutBox2) run.element).isFirstLine() && ((LayoutBox2) run.element).hasOpenFields()) {
            // reopen the fields that are still open at the start of this line
            Stack closed = new ReverseStack();
            Stack open = new ReverseStack();
            // The scan starts after the line's first span and stops at the end or at an attached
            // span owned by another paragraph.
            Span3 node = (Span3) ((LayoutBox2) run.element).firstChild;
            while (true) {
                node = node.getNextSpan();
                if (node == null || node.getOwner() != ((LayoutBox2) run.element).parent && node.isAttached()) {
                    break;
                }
                TreeNode2 marker = (TreeNode2) (TreeNode2.class.isInstance(node) ? node : null);
                if (marker != null) {
                    // Index-3 markers are held as closings; a later marker of another index
                    // cancels one held closing instead of counting as open.
                    if (marker.index == 3) {
                        closed.push(marker);
                        continue;
                    }
                    if (closed.size() > 0) {
                        closed.pop();
                        continue;
                    }
                    open.push(marker);
                }
            }
            // Each marker left open gets its link level reopened and counted in depth, as
            // visit(WrapperNode) does for a start.
            while (open.size() > 0) {
                tracker.pushSegment(((TreeNode2) open.pop()).owner);
                tracker.depth++;
            }
            return;
        }
    }

    public PageRenderer(DrawingSink sink, boolean optionEnabled) {
        // transformStack, paragraphRenderer and the sweepers stay null until beginSection runs.
        this.sink = sink;
        this.optionEnabled = optionEnabled;
    }

    @Override
    public final void visit(GroupNode node) {
        // Opens a transform group at the node's position.
        transformStack.pushTransform(node.packPosition(), false);
    }

    @Override
    public final void visit2(RowLayoutItem shape) {
        // Opens a shape group with flag 2 that visit(RowLayoutItem) closes.
        transformStack.beginShape(shape.packPosition(), 2);
    }

    @Override
    public final boolean isSkipped() {
        return optionEnabled;
    }

    @Override
    public final void onStart() {
        // Closes the open group before the sink is closed.
        transformStack.endContainer();
        sink.close();
    }

    @Override
    public final void onEnd() {
        transformStack.endContainer();
    }

    public final EdgeSweeper currentLayer() {
        // layerStack is only pushed by visit2(BranchLayout), so callers must run inside an open
        // BranchLayout.
        return (EdgeSweeper) layerStack.peek();
    }

    @Override
    public final void visit(ShapeLayoutHandler event) {
        // The annotation is added to the current paragraph renderer before any shape lines are
        // walked.
        paragraphRenderer.addAnnotation(event);
        // A text box's lines are drawn into the group its layer gave the shape.
        StyleResolver layer = event.getBox().getLayer(false);
        if (layer != null && layer.aps != null) {
            // An inline shape is met within its own line: the box's lines get a paragraph
            // renderer of their own, and the line's offset is put back after them.
            ParagraphRenderer line = paragraphRenderer;
            // The offset is saved because the walk's transforms move it, and the current container
            // is saved so endContainer can return to it after the lines are drawn into the layer's
            // container.
            long offset = transformStack.offset;
            paragraphRenderer = new ParagraphRenderer(transformStack, line.resources, line.fontFactory, line.rtlEnabled);
            transformStack.savedStack.push(transformStack.current);
            transformStack.current = (Drawable) layer.aps;
            LayoutItem.walkElements(this, layer.firstChild);
            transformStack.endContainer();
            paragraphRenderer = line;
            transformStack.offset = offset;
        }
    }

    @Override
    public final void visit(ElementKindResolver event) {
        // Drawn directly by the paragraph renderer rather than queued.
        paragraphRenderer.drawLineEnd(event);
    }

    @Override
    public final void visit(FloatBoxElement element) {
        // Text boxes are drawn directly by the paragraph renderer.
        paragraphRenderer.drawTextBox(element);
    }
}
