/*
 * Lays out one line box. initLine reads the box's style, decides whether closing punctuation may
 * hang past the margin, sets the tab origin and calls layoutLine. layoutLine walks the spans with
 * a TextCursor, adding widths to position until something overflows the box's contentWidth, and
 * searches backwards for a break point when the line may not run on. It may rerun itself from an
 * earlier justification candidate and keep whichever break spreads space better. It then settles
 * trailing group marks, splits the box at the cursor, adds a spacer and reorders bidi text. All
 * passes share the public fields, and layoutLine calls itself with isRetrying or state set to
 * steer the nested pass.
 */
package app.render;

import app.core.ObjectIntMap;
import doc.util.Strings;

/**
 * A single instance carries state from initLine through layoutLine and its nested calls, so every
 * field below is both read and written during one layout.
 */
public final class LineLayout {
    /**
     * Set only around the nested layoutLine call of the justification retry. While true,
     * layoutLine keeps the cursor and position the caller placed, widens the width limit by
     * extraSpace and returns right after the walk when a breakCandidate exists.
     */
    public boolean isRetrying;
    /**
     * The line box being laid out, assigned in initLine and read by every instance method.
     */
    public LayoutBox2 box;
    
    /**
     * A generated ImageTexture inserted at the head of the box by toggleTrailingRun(true) and
     * unlinked again by toggleTrailingRun(false). It is null when no such run is present, and the
     * backward break search stops when it reaches it.
     */
    public ImageTexture trailingRun;
    
    /**
     * Set in initLine to the inverse of the document's legacy-layout setting.
     */
    public boolean directionOpposite;
    
    /**
     * The walk position. layoutLine moves it forward while measuring and backwards while searching
     * for a break, and the box is split where it finally rests.
     */
    public TextCursor cursor;
    
    /**
     * Copy of the cursor taken when a closing punctuation character is let hang past the margin;
     * null when none was recorded. isSavedCursorValid compares it with cursor.
     */
    public TextCursor savedCursor;
    
    /**
     * The first wrap point met in a fresh pass while the box's extra space is nonzero and fits
     * still holds. The justification retry restarts the walk from this span.
     */
    public Span3 breakCandidate;
    
    /**
     * The value position had just before breakCandidate was measured, restored as the starting
     * width of the retry.
     */
    public int candidatePosition;
    
    /**
     * StyleRecord of the box's FloaterTextNode parent, read in initLine. It supplies line
     * alignment, stroke style dashes and the flags that gate hanging punctuation.
     */
    public StyleRecord style;
    
    /**
     * The x the line's tab stops are measured from: the owner's content left, or the x of the slot
     * beside a float that LayoutEngine2 lays the line in.
     */
    public int availableWidth;
    
    /**
     * Running width of everything walked so far on this line, compared against lineWidth and
     * contentWidth.
     */
    public int position;
    
    /**
     * Number returned by ChartWriter.countSpanItems before a retry. While retrying it is added to
     * the width limit and passed to tryHyphenate; the retry's width must stay within contentWidth
     * plus this value.
     */
    public int extraSpace;
    
    /**
     * Decides what happens after the walk: when false, the backward break search runs and may pull
     * the cursor back. Tab, hyphenation and language rules reset it to true to skip that search.
     */
    public boolean canExtend;
    
    /**
     * Starts true on each fresh pass. A non-clear tab past the margin clears it; once false, no
     * overflow test runs and no breakCandidate is recorded for the rest of the walk.
     */
    public boolean fits;
    
    /**
     * Created on the first overflow that reaches hyphenation and reused by later passes of this
     * instance.
     */
    public HyphenPlacer overflowHelper;
    
    /**
     * Set when tryHyphenate succeeds. It makes layoutLine attach a NoBreakHyphen after the box's
     * last span and makes measureRange add that spacer's width.
     */
    public boolean needsSpacer;
    
    /**
     * 0 for a first pass, which applies the alignment offset, clears span caches and settles
     * groups. Grouping sets it to 1 or 2; 2 triggers a nested layoutLine that skips those steps,
     * after which it goes back to 0. initLine also resets it to 0.
     */
    public int state;
    
    /**
     * Horizontal shift applied to the first line when its line alignment is nonzero; negative
     * values pull the box left and widen it.
     */
    public int offset;
    
    /**
     * Set after a tab stop resolves, true when that stop's alignment is 3, and cleared by any
     * later span outside category 1024. With a decimal found by nodeMap it lets an overflowing
     * line run on.
     */
    public boolean hyphenated;
    
    /**
     * Tab stop state, recreated on each fresh pass. Its layout map holds tab run widths keyed by
     * ImageTexture; measureRange reads them and rollbackEnumeration writes them back to the runs
     * and clears the map.
     */
    public TabStopLayout nodeMap;
    
    /**
     * Result of the checks in initLine. When true, an overflowing character from the language's
     * hang list may stay on the line.
     */
    public boolean hangPunctuation;
    
    /**
     * Decides which trailing spans lose their marks at the end of a line. A PathNode with field
     * type 70 is never collapsible; other spans are when their row mode is 2048, their kind is 0
     * or their kind passes SprmUtil.isSpecialSprm.
     */
    public static boolean isCollapsible(Span3 span) {
        return (!(span instanceof PathNode) || ((PathNode)span).getFieldType()
                    != 70) && (span.getRowMode() == 2048 || span
                    .getSpanKind() == 0 || SprmUtil.isSpecialSprm(span
                    .getSpanKind()));
    }

    /**
     * The justification points (the spaces of the space runs after the last tab) from start to
     * end, as ChartWriter.computeSpanTotals counts them for justification mode.
     */
    public static int countJustifyPoints(Span3 start, Span3 end, int mode) {
        // The three arrays are one-slot out parameters that computeSpanTotals fills in place. Only
        // the points count is returned; the run and the extra width are dropped.
        TextRun2[] run = {null};
        int[] points = {0};
        int[] extra = {0};
        ChartWriter.computeSpanTotals(start, end, mode, true, false, run, points, extra);
        return points[0];
    }

    /**
     * Prepares the line state for box and lays it out. Passing Integer.MIN_VALUE as containerWidth
     * means "use the owner's content left" after the box is prepared.
     */
    public final void initLine(LayoutBox2 box, int containerWidth) {
        // The box is updated before its parent, settings and flags are read below.
        if (box != null) {
            box.update();
        }
        this.box = box;
        style = (StyleRecord)((FloaterTextNode)box.parent).style;
        // legacy picks which of the two hanging-punctuation conditions applies and sets
        // directionOpposite to its inverse.
        boolean legacy = box.getContext().getDocument().settings.compatibility.isLegacyLayout();
        boolean canHang = true;
        this.directionOpposite = !legacy;
        // Hanging punctuation is only considered when the parent's flags equal exactly one of 2,
        // 1024, 256, 512 or 4096. Any other value, including combinations of these, leaves canHang
        // false.
        int layoutFlags = this.box.getParent2().getFlags();
        if (layoutFlags == 2 ||
            layoutFlags == 1024 || layoutFlags == 256 ||
            layoutFlags == 512 || layoutFlags == 4096) {
            LayoutBox2 box2 = this.box;
            RunProperties2 runProps = ((FloaterTextNode)box2.parent).getSession();
            boolean modern = !legacy && runProps.allowHanging && runProps.hangingMode == 0;
            boolean legacyGrid = legacy &&
                    box2.getGridType() == 3;
            // canHang survives only when the modern or legacy-grid condition holds, slot 4 of the
            // fill style has a line width of zero or less, flag 0x100 is set on the style and the
            // box is not right-to-left. For example, a modern session with hanging allowed, mode
            // 0, slot width 0, the flag set and a left-to-right box keeps canHang true.
            if (!modern && !legacyGrid ||
                    !(this.style.getFillStyle().slots[4].lineWidth <= 0.0F) ||
                    (((StyleRecord)((FloaterTextNode)box2.parent).style).flags & 0x100) == 0 ||
                    box2.isRightToLeft()) {
                canHang = false;
            }
        } else {
            canHang = false;
        }
        this.hangPunctuation = canHang;
        // Integer.MIN_VALUE is the sentinel for "use the owner's content left"; measureBounds runs
        // first so that content left is current when read.
        if (containerWidth == Integer.MIN_VALUE) {
            LayoutHelper.measureBounds(box);
            this.availableWidth = box.getParent2().getContentLeft();
        } else {
            this.availableWidth = containerWidth;
        }
        // state must be 0 so that layoutLine does a full first pass, including alignment and
        // grouping.
        this.state = 0;
        this.layoutLine();
        this.box.update();
    }
    
    /**
     * Returns the width from start to the end cursor, as used to compare two break choices. Widths
     * of width-bearing spans before the end node are summed; totalWidth keeps the sum up to the
     * last breakable one, so with A (10, breakable), B (20, not breakable) and a non-breakable end
     * the result is 10.
     */
    public final int measureRange(Span3 start, TextCursor end, boolean withSpacer, boolean trimLast) {
        Span3 endNode = end.getNode();
        int index = 0;
        Span3 currentWord = null;
        int totalWidth = 0;
        int measuredWidth = 0;
        // The loop stops at the end node or when the siblings run out; if the end node is never
        // reached, every later sibling is counted.
        for(; (start != endNode) && (start != null);
            start = (Span3)start.nextSibling) {
            if(start.hasWidth()) {
                ImageTexture wordRun = (ImageTexture.class
                        .isInstance(start) ? (ImageTexture)start : null);
                int wordWidth;
                if(wordRun == null) {
                    wordWidth = start.getWidth();
                } else {
                    // Tab runs measured during the walk have their width recorded in nodeMap; a
                    // recorded value takes precedence over the run's own getWidth.
                    TabStopLayout tabLayout = this.nodeMap;
                    boolean known = tabLayout.layout.indexOf(wordRun) >= 0;
                    if(known) {
                        wordWidth = tabLayout.layout.get(wordRun);
                    } else {
                        wordWidth = wordRun
                                .getWidth();
                    }
                }
                
                measuredWidth += wordWidth;
                if(ChartWriter.isBreakable(start)) {
                    currentWord = start;
                    totalWidth = measuredWidth;
                }
            }
        }
        
        // A breakable end node replaces the last-breakable total. A text end counts its whole
        // width when the cursor is on its last index, otherwise the per-index offsets from 0
        // through end.index; for end.index 2 that is offsets 0, 1 and 2 added together.
        boolean endBreakable = ChartWriter.isBreakable(endNode);
        if(endBreakable) {
            if(BiffVersionChecks.isTextKind(endNode.getSpanKind())) {
                int endWidth;
                if(end.isLastIndex()) {
                    endWidth = end.getNode().getWidth();
                } else {
                    endWidth = 0;
                    for(; index <= end.index; index++) {
                        endWidth += end.getNode().computeOffsetFor(index);
                    }
                }
                totalWidth = measuredWidth + endWidth;
            } else {
                totalWidth = measuredWidth;
            }
        }
        
        // trimLast removes the width of the hung character: the end index of a breakable end node,
        // or otherwise the last child of the last breakable span walked.
        if(trimLast) {
            totalWidth -= endBreakable ? endNode.computeOffsetFor(end.index)
                    : currentWord.computeOffsetFor(currentWord.getChildCount() - 1);
        }
        
        // A temporary NoBreakHyphen with the end node's character format stands in for the spacer
        // layoutLine would attach, so its width is counted too.
        if(withSpacer) {
            LayoutBox2 box2 = this.box;
            CharacterProperties format = end.getNode().style;
            NoBreakHyphen spacer = new NoBreakHyphen();
            spacer.setParentRef(box2);
            spacer.setStyle(format);
            totalWidth += spacer.getWidth();
        }
        
        // An end node of kind 11799 also adds its SymbolRun measureSize on top of the total.
        return end.getNode().getSpanKind() == 11799 ?
                totalWidth + ((SymbolRun)end.getNode()).measureSize() : totalWidth;
    }
    
    /**
     * True when a hang was recorded at or before the current cursor: savedCursor's node lies
     * before the cursor's node, or it is the same node at an equal or lower index. Returns false
     * when no hang was saved.
     */
    public final boolean isSavedCursorValid() {
        TextCursor saved = this.savedCursor;
        return saved != null && (LayoutEngine3.isBefore(saved.getNode(), this.cursor
                .getNode()) || this.savedCursor.getNode() == this.cursor
                .getNode() && this.savedCursor.index <= this.cursor
                .index);
    }
    
    // Restores the tab widths saved for this box and drops the trailing run.
    public final void rollbackEnumeration() {
        TabStopLayout tabLayout = this.nodeMap;
        LayoutBox2 charLayout = this.box;
        ObjectIntMap b = tabLayout.layout;
        if(b == null) {
            throw null;
        }
        // modCount is captured once; the loop runs only while it is unchanged, and the exception
        // after the loop fires if the map is modified during the enumeration.
        int g = b.modCount;
        int ix = -1;
        
        while(g == b.modCount) {
            // Each pass of the outer loop handles one occupied slot; when the slots are exhausted
            // the map is cleared, items are repositioned and the trailing run is removed.
            boolean found;
            // Advances ix to the next occupied slot. A negative hash code marks a free slot and
            // is skipped. Running past count ends the enumeration with found false.
            do {
                found = true;
                ++ix;
                if(ix >= b.count) {
                    ix = -1;
                    found = false;
                    break;
                }
            } while(b.hashCodes[ix] < 0);
            
            if(found) {
                if(ix == -1) {
                    throw new IllegalStateException(
                            "An enumeration should be started before accessing current key or value.");
                }
                
                // Only adjustable runs whose parent is this box get their cachedExtent restored
                // from the recorded value; other keys are passed over but still cleared with the
                // map below.
                ImageTexture zr = (ImageTexture)b.keys[ix];
                if(zr.isAdjustable() && zr.getParent2() == charLayout) {
                    if(ix == -1) {
                        throw new IllegalStateException(
                                "An enumeration should be started before accessing current key or value.");
                    }
                    
                    zr.cachedExtent = b.values[ix];
                }
                continue;
            }
            // Clearing the map means later measureRange calls fall back to each run's own width
            // until a new walk records tabs again.
            tabLayout.layout.clear();
            LayoutHelper.positionItems(this.box);
            this.toggleTrailingRun(false);
            return;
        }
        
        throw new IllegalStateException(
                "The dictionary has been changed, the enumeration can not proceed.");
    }
    
    /**
     * With add true and no trailing run, inserts one at the head of the box when every check
     * passes; each failed check returns without change. Otherwise any existing trailing run is
     * removed, which includes a call with add true while a run already exists.
     */
    public final void toggleTrailingRun(boolean add) {
        if(add && this.trailingRun == null) {
            // The run is only added when the box's grandparent is a RowLayoutBox whose
            // PositionInfo style is not locked.
            LayoutNode5 cellRun = this.box.parent.parent;
            if(!(cellRun instanceof RowLayoutBox)) {
                return;
            }
            
            if(((PositionInfo)cellRun.style).locked) {
                return;
            }
            
            // The paragraph's stroke style must have dash length 1 and a first coordinate of 3,
            // and the box's trailing span must not be of kind 12803.
            if(((StyleRecord)((FloaterTextNode)this.box.parent).style).getStrokeStyle()
                    .getDashLength() != 1) {
                return;
            }
            
            if(((StyleRecord)((FloaterTextNode)this.box.parent).style).getStrokeStyle()
                    .getCoords()[0] != 3) {
                return;
            }
            
            if(this.trailingRun == null && this.box.getTrailingSpan()
                    .getSpanKind() == 12803) {
                return;
            }
            
            // The box width is measured from the parent's right edge in right-to-left boxes. For
            // example, a box width of 500 with availableWidth 480 leaves avail 20; if the first
            // dash is 36, 20 is below it and the run is inserted.
            int boxWidth = this.box.isRightToLeft() ?
                    this.box.getParent2().getWidth() -
                    this.box.startX : this.box.width;
            int avail = boxWidth - this.availableWidth;
            if(avail >= ((StyleRecord)((FloaterTextNode)this.box.parent).style)
                    .getStrokeStyle().getDashes()[0]) {
                return;
            }
            
            this.trailingRun = new ImageTexture();
            this.trailingRun.markGenerated();
            // The run copies the current span's character format and indent level so it measures
            // like the text around it.
            this.trailingRun.setStyle(
                    CharacterProperties.copy(this.cursor.getNode().style));
            this.trailingRun.setIndentLevel(
                    this.cursor.getNode().getIndentLevel());
            this.trailingRun
                    .parent = this.box.getLocalResult();
            LayoutBox2 box2 = this.box;
            ((FloaterTextNode)box2.parent).insertNode(
                    null,
                    box2.headSpan,
                    this.trailingRun, false);
            // The run is linked into the parent node and added to the box before the cursor is
            // rebuilt.
            this.box.addChild(this.trailingRun);
            // The cursor restarts at the first span so the newly inserted run is walked as part of this
            // line.
            this.cursor =
                            new TextCursor(
                            this.box.headSpan, null);
            this.cursor.moveToFirst();
            return;
        }
        ImageTexture run = this.trailingRun;
        if(run != null) {
            LayoutBox2 box2 = this.box;
            // layoutPending stays true while the run is detached from the box and unlinked from
            // the parent node, and is cleared again afterwards.
            box2.layoutPending =
                            true;
            box2.setTrailingRun(
                    run, false);
            ((FloaterTextNode)this.box.parent)
                    .unlink(this.trailingRun);
            this.trailingRun = null;
            this.box.layoutPending = false;
        }
    }
    
    public final void layoutLine() {
        // A fresh pass resets all walk state and starts a new TabStopLayout. A retry skips this
        // block and keeps the cursor and position its caller placed on the break candidate.
        if(!this.isRetrying) {
            this.position = 0;
            this.fits = true;
            this.canExtend = true;
            this.nodeMap = new TabStopLayout();
            this.needsSpacer = false;
            this.extraSpace = 0;
            this.breakCandidate = null;
            this.candidatePosition = 0;
            this.box.setExtraSpace(0);
            this.savedCursor = null;
            // A NoBreakHyphen at the end of the box, such as the spacer attached at the end of a
            // previous layoutLine, is removed through the tracker before measuring, with
            // insideLayout set for the duration of the removal.
            NoBreakHyphen confSection = Strings.castOrNull(
                    this.box.getLastSpan(), NoBreakHyphen.class);
            if(confSection !=
                            null) {
                this.box
                        .setInsideLayout(true);
                this.box.getContext()
                        .getTracker()
                        .removeNode(confSection);
                this.box
                        .setInsideLayout(false);
            }
            
            // The cursor starts on the box's first span; toggleTrailingRun may restart it on the
            // head span if it inserts a run.
            this.cursor =
                            new TextCursor(
                            this.box.getFirstSpan(), null);
            this.cursor.moveToFirst();
            // When update reports false, the trailing run and alignment steps are skipped,
            // and the check below returns without laying out.
            if(this.box.update()) {
                this.toggleTrailingRun(true);
                // The alignment offset is worked out on the first pass only, for the first line of
                // the box, when the style's line alignment is nonzero.
                if(this.state == 0) {
                    this.offset = 0;
                    if(this.style.hasLineAlignment() &&
                            this.box.isFirstLine() &&
                            this.style.getLineAlignment()
                                    .getAlignment() != 0) {
                        Span3 lp = this.cursor.getNode();
                        int tabWidth = 0;
                        
                        // Leading spans of kind 9217 with row mode 5121 are summed and the offset
                        // starts as minus their width; two of widths 12 and 8 give -20.
                        for(; lp.getSpanKind() ==
                                    9217 &&
                            lp.getRowMode() ==
                                    5121;
                            lp = lp.getNextSibling()) {
                            tabWidth += lp.getWidth();
                        }
                        
                        this.offset = -tabWidth;
                        // With an indexed dash, the offset becomes that dash minus the box's left,
                        // minus the alignment's own offset, plus the value so far. With a dash of
                        // 200, left 50, alignment offset 30 and -20 so far: 150 - 30 - 20 = 100.
                        if(this.style.getStrokeStyle()
                                .hasIndex()) {
                            int custom =
                                                this.style
                                            .getStrokeStyle()
                                            .getDashes()[this.style.getStrokeStyle()
                                            .getIndex()] -
                                    this.box.getLeft2();
                            this.offset =
                                                custom -
                                                        this.style
                                                .getLineAlignment()
                                                .getOffset() +
                                    this.offset;
                        }
                        
                        // Alignment 1 uses half the shift, so 100 becomes 50.
                        if(this.style.getLineAlignment()
                                .getAlignment() == 1) {
                            this.offset /= 2;
                        }
                        
                        // The box moves right by the offset and loses the same amount of content
                        // width, so left + 50 and contentWidth - 50. In right-to-left boxes left
                        // is mirrored before and after, so the shift is applied in mirrored
                        // coordinates.
                        LayoutBox2 box3 = this.box;
                        int dx = this.offset;
                        int dw = -dx;
                        if(box3.isRightToLeft()) {
                            box3.setLeft(
                                                ChartWriter.mirrorLeft(box3));
                        }
                        
                        box3.setLeft(
                                            box3.getLeft2() + dx);
                        box3.contentWidth = (
                                            box3.contentWidth +
                                    dw);
                        if(box3.isRightToLeft()) {
                            box3.setLeft(
                                                ChartWriter.mirrorLeft(box3));
                        }
                    }
                }
            }
        }
        
        if(!this.box.update()) {
            return;
        }
        // contentWidth is the width limit for the walk. A retry widens it by extraSpace, for example
        // 600 + 30 = 630.
        int lineWidth =
                        this.box.contentWidth +
                (this.isRetrying ?
                        this.extraSpace : 0);
        boolean skippedSymbol = false;
        boolean contentSeen = false;
        
        // Each iteration handles the span or character under the cursor. Leaving the groupScan
        // block by break lands on canExtend = false; the lineEnd block ends with canExtend = true;
        // plain breaks exit the loop with canExtend as it stands.
        while(true) {
            groupScan:
            {
                // A span that starts a group is measured as one piece. If the group would pass
                // lineWidth and is not the line's first node, the cursor steps back and the walk
                // ends without extension; with position 580, group width 40 and limit 600, 620 >
                // 600 stops the line.
                if(this.cursor.getNode().startsGroup()) {
                    LayoutPartRange range = this.cursor.getNode().getGroupRange();
                    Span3 firstNode = TextCursor.findNode(
                            this.box.getFirstSpan(), null, null, true, false);
                    if(range.getWidth() + this.position > lineWidth &&
                            this.cursor.getNode() != firstNode) {
                        this.cursor.movePrevious();
                        break groupScan;
                    }
                    // A fitting group adds its whole width and the cursor jumps past its last
                    // member; a directly following group is handled by the next iteration.
                    this.position = range.getWidth() + this.position;
                    this.cursor.setNode((Span3)range.getLast().nextSibling, true);
                    if(this.cursor.getNode().startsGroup()) {
                        continue;
                    }
                }
                this.cursor.getNode().startsGroup();
                // Only the first pass clears each span's layout cache; a nested state 2 pass keeps
                // them.
                if(this.state == 0) {
                    this.cursor.getNode()
                            .clearLayoutCache();
                }
                
                // Fillers are spans with row mode 5121 that are not of kind 12803; they are
                // consumed whole below.
                boolean isFiller =
                                this.cursor.getNode()
                                .getRowMode() == 5121 &&
                        this.cursor.getNode().getSpanKind() !=
                                12803;
                boolean isText = BiffVersionChecks.isTextKind(this.cursor
                        .getNode().getSpanKind());
                // afterTotal is the position after adding the whole span, using measureSize for
                // kind 11799. fitsCheck only holds for text kinds: at position 590, a text span of
                // width 8 gives 598 and fits a 600 limit.
                int afterTotal =
                                    (this.cursor.getNode().getSpanKind() == 11799 ?
                                ((SymbolRun)this.cursor.getNode()).measureSize() :
                                this.cursor.getNode().getWidth()) +
                        this.position;
                boolean fitsCheck = isText &&
                        afterTotal <= lineWidth;
                // A wrap point is a breakable span that is not kind 12803 and whose end passes the
                // unwidened limit contentWidth.
                boolean canWrap =
                                ChartWriter.isBreakable(this.cursor.getNode()) &&
                        this.cursor.getNode().getSpanKind() != 12803 &&
                        afterTotal >
                                this.box.contentWidth;
                // Only the first such wrap point in a pass is recorded, together with the position
                // before it, and only while the box's extra space is nonzero and fits still holds.
                if((this.box.getExtraSpace() != 0) &&
                        (this.breakCandidate ==
                                null) &&
                        this.fits &&
                        canWrap) {
                    this.candidatePosition =
                                                        this.position;
                    this.breakCandidate =
                                                        this.cursor.getNode();
                }
                
                // A kind 11799 span that does not fit whole is stepped over; skippedSymbol then
                // makes the next non-fitting span end the line by stepping back past all kind
                // 11799 spans.
                if(!fitsCheck && this.cursor.getNode().getSpanKind() == 11799) {
                    this.cursor.setNode(
                            (Span3)this.cursor.getNode().nextSibling, true);
                    skippedSymbol = true;
                    continue;
                }
                
                if(fitsCheck ||
                        !skippedSymbol) {
                    lineEnd:
                    {
                        // A FootnoteSpan that does not fit ends the line: the cursor steps back,
                        // then walks back to the nearest span of kind 10754, through getPrevSpan
                        // inside this box and prevSibling outside it. If none is found the cursor
                        // stays after the step back.
                        if(!fitsCheck &&
                                    this.cursor.getNode() instanceof FootnoteSpan) {
                            this.cursor.movePrevious();
                            this.cursor.getNode();
                            Span3 thisCell =
                                                this.cursor
                                                .getNode();
                            
                            while(thisCell !=
                                                null &&
                                    thisCell.getSpanKind() !=
                                                10754) {
                                if((LayoutBox2)thisCell
                                                .getParent2() ==
                                        this.box) {
                                    thisCell =
                                                        thisCell.getPrevSpan();
                                    continue;
                                }
                                thisCell =
                                                    (Span3)thisCell.prevSibling;
                            }
                            
                            Span3 target = thisCell == null ?
                                    this.cursor.getNode() : thisCell;
                            this.cursor
                                    .setNode(target, true);
                        } else if(!this.isRetrying ||
                                this.cursor.getNode()
                                        .getSpanKind() !=
                                        12803) {
                            // While retrying, a run of consecutive space runs is passed over
                            // without adding width. If the span after them is not breakable the
                            // walk goes on from it; otherwise the cursor returns to the last space
                            // run and the line ends there.
                            if(this.isRetrying &&
                                        ChartWriter
                                                .isSpaceRun(
                                                        this.cursor
                                                        .getNode())) {
                                Span3 lastSpace;
                                do {
                                    lastSpace = this.cursor.getNode();
                                    this.cursor.setNode(
                                            (Span3)this.cursor.getNode().nextSibling, true);
                                } while(ChartWriter.isSpaceRun(this.cursor.getNode()));
                                if(!ChartWriter.isBreakable(this.cursor.getNode())) {
                                    skippedSymbol = false;
                                    continue;
                                }
                                this.cursor.setNode(lastSpace, true);
                            } else {
                                // contentSeen latches on the first contentful span; before it,
                                // space runs and kind 10528 spans are consumed whole even if they
                                // do not fit.
                                if(this.cursor.getNode()
                                        .isContentful()) {
                                    contentSeen = true;
                                }
                                
                                // Fillers, fitting text spans and such leading spans are taken
                                // whole: a NoBreakHyphen is removed through the tracker and adds
                                // no width, any other span adds its width, so a fitting span of
                                // width 40 at position 100 moves it to 140.
                                if(isFiller ||
                                        fitsCheck ||
                                        !contentSeen &&
                                        (ChartWriter
                                                .isSpaceRun(
                                                        this.cursor
                                                        .getNode()) ||
                                        this.cursor.getNode()
                                                .getSpanKind() ==
                                                10528)) {
                                    if(BiffVersionChecks
                                                    .getCategory(
                                                            this.cursor
                                                            .getNode()
                                                            .getSpanKind()) !=
                                                1024) {
                                        this.hyphenated =
                                                                        false;
                                    }
                                    
                                    NoBreakHyphen hyphen2 = Strings.castOrNull(
                                            this.cursor
                                                    .getNode(),
                                            NoBreakHyphen
                                                    .class);
                                    if(hyphen2 !=
                                                    null) {
                                        ElementTracker wf1 =
                                                                    this.box
                                                                .getContext()
                                                                .getTracker();
                                        wf1.removeNode(
                                                        hyphen2);
                                        wf1.finish();
                                    } else {
                                        this.position +=
                                                                        this.cursor
                                                                .getNode()
                                                                .getWidth();
                                    }
                                    
                                    this.cursor
                                            .setNode(
                                                    (Span3)this.cursor
                                                    .getNode().nextSibling,
                                            true);
                                    skippedSymbol = false;
                                    continue;
                                }
                                
                                boolean tabAligned;
                                // When nodeMap has a pending tab stop and the cursor reaches a tab
                                // or a line end, computeTabPosition resolves the position, the
                                // walk resumes after the tab stop node, hyphenated records whether
                                // the stop's alignment is 3, and nodeMap is reset for the next
                                // stop.
                                if((this.nodeMap
                                                .getTabStopNode() !=
                                                null) &&
                                        (this.cursor
                                                .getNode()
                                                .getSpanKind() ==
                                                12803 ||
                                            BiffVersionChecks
                                                    .isLineEndKind(this.cursor
                                                    .getNode()
                                                    .getSpanKind()))) {
                                    this.position =
                                                    this.nodeMap
                                                    .computeTabPosition(this.cursor
                                                            .getNode(),
                                                            this.position,
                                                            this.box);
                                    // A clear tab that pushes position past contentWidth forbids
                                    // extending the line.
                                    if((this.nodeMap
                                                    .getTabStopNode()
                                                    .supportsAlpha()) &&
                                            (this.position >
                                                    this.box
                                                            .contentWidth)) {
                                        this.canExtend =
                                                                        false;
                                    }
                                    
                                    this.cursor
                                            .setNode(
                                                    (Span3)this.nodeMap
                                                    .getTabStopNode().nextSibling,
                                            true);
                                    if(this.cursor
                                                    .getNode()
                                                    .getOwner() !=
                                                    null) {
                                        this.cursor
                                                        .getNode()
                                                .refresh();
                                    }
                                    
                                    this.hyphenated =
                                                                    this.nodeMap
                                                    .getAlignment() ==
                                                    3;
                                    this.nodeMap.reset();
                                    tabAligned =
                                                    true;
                                } else {
                                    tabAligned = false;
                                }
                                
                                if(tabAligned) {
                                    skippedSymbol = false;
                                    continue;
                                }
                                
                                // Spans that are not line ends, or are hidden, are measured
                                // character by character below. A visible line end falls through
                                // to the end of lineEnd, so the line ends on it with canExtend
                                // true.
                                if(!BiffVersionChecks
                                            .isLineEndKind(this.cursor
                                                    .getNode()
                                                    .getSpanKind()) ||
                                            this.cursor
                                                    .getNode()
                                                    .isHidden()) {
                                    // A span of kind 10754 arriving here ends the walk one step
                                    // back, with canExtend left as it is.
                                    if(this.cursor
                                                    .getNode()
                                                    .getSpanKind() !=
                                                    10754) {
                                        // Tab runs take their width from applyTabStop, measured
                                        // from availableWidth; other spans take the advance of the
                                        // character under the cursor.
                                        int width;
                                        if(this.cursor
                                                        .getNode()
                                                        .getSpanKind() ==
                                                        12803) {
                                            width =
                                                                            this.nodeMap
                                                            .applyTabStop(
                                                                    this.box,
                                                                    this.availableWidth,
                                                                    (ImageTexture)this.cursor
                                                                    .getNode(),
                                                                    this.position);
                                        } else {
                                            width =
                                                                            this.cursor
                                                            .getGlyphAdvance();
                                        }
                                        
                                        // Integer.MAX_VALUE means the item cannot be measured on
                                        // this line. After the first span the line ends before it
                                        // with canExtend true; on the first span it counts as zero
                                        // width so the line still takes it.
                                        if(width ==
                                                        Integer.MAX_VALUE) {
                                            if(this.cursor
                                                            .getNode() instanceof ImageTexture) {
                                                Strings.castOrNull(
                                                        this.cursor
                                                                .getNode(),
                                                        ImageTexture
                                                                .class);
                                            }
                                            
                                            if(this.box
                                                            .getFirstSpan() !=
                                                            this.cursor
                                                            .getNode()) {
                                                this.canExtend =
                                                                                true;
                                                this.cursor
                                                                .movePrevious();
                                                break;
                                            }
                                            width =
                                                                            0;
                                        }
                                        
                                        // end usually equals the new position. A tab of width 0
                                        // also adds the tab position to end only, so at position
                                        // 300 with a tab position of 120, end is 420 while
                                        // position stays 300.
                                        int end = this.position + width;
                                        this.position = end;
                                        boolean pastMargin;
                                        boolean clearTab;
                                        if(this.cursor
                                                        .getNode()
                                                        .getSpanKind() ==
                                                        12803) {
                                            ImageTexture tab =
                                                                            (ImageTexture)this.cursor
                                                    .getNode();
                                            pastMargin =
                                                                            this.nodeMap
                                                    .isPastMargin();
                                            clearTab =
                                                                            tab.supportsAlpha();
                                            if(width ==
                                                            0) {
                                                end +=
                                                                                this.nodeMap
                                                                .getTabPosition();
                                            }
                                        } else {
                                            clearTab = false;
                                            pastMargin =
                                                                            false;
                                        }
                                        
                                        // Overflow is tested only while fits holds and the span is
                                        // not row mode 5121; fillers never end the line here.
                                        if(this.fits &&
                                                    this.cursor
                                                            .getNode()
                                                            .getRowMode() !=
                                                            5121) {
                                            // A non-clear tab past the margin that reaches
                                            // contentWidth clears fits and lets the walk go on. This
                                            // applies when directionOpposite is set or end is
                                            // below the owner's max width.
                                            if(!clearTab &&
                                                        pastMargin &&
                                                        (end >=
                                                                this.box
                                                                        .contentWidth) &&
                                                        (this.directionOpposite ||
                                                            end <
                                                                    this.box
                                                                            .getParent2()
                                                                            .getWidth())) {
                                                this.fits =
                                                                                false;
                                            } else if(end >
                                                            lineWidth &&
                                                    this.nodeMap
                                                            .getTabStopNode() ==
                                                            null) {
                                                this.canExtend =
                                                                                false;
                                                // On the line's first character the cursor steps
                                                // to the next one. If that lands on a line end and the
                                                // overflowing span was not an anchored kind 25604
                                                // text node, the line end is kept on the line.
                                                if(this.cursor
                                                                .canStepForward()) {
                                                    this.cursor
                                                                    .stepForward();
                                                    this.cursor
                                                                    .getNode()
                                                                    .getSpanKind();
                                                    boolean keep =
                                                                                    this.cursor
                                                                    .getNode()
                                                                    .getSpanKind() ==
                                                                                    25604 &&
                                                            ((LayoutBox4)this.cursor
                                                                    .getNode())
                                                                            .getShape()
                                                                    .isAnchored();
                                                    this.cursor
                                                                    .moveNext();
                                                    if(BiffVersionChecks
                                                                    .isLineEndKind(this.cursor
                                                                    .getNode()
                                                                    .getSpanKind()) &&
                                                            !keep) {
                                                        break lineEnd;
                                                    }
                                                } else if(this.cursor
                                                                .getNode()
                                                                .getSpanKind() ==
                                                                12803 ||
                                                        this.cursor
                                                                .getNode()
                                                                .getSpanKind() ==
                                                                25604) {
                                                    this.canExtend =
                                                                                    true;
                                                }
                                                
                                                // When the paragraph does not word-wrap, the span is
                                                // not non-breaking and ChartWriter.hasBit16 holds
                                                // for the language id of the paragraph mark or of
                                                // the span, the line may run on.
                                                Span3 breakNode =
                                                                                this.cursor
                                                        .getNode();
                                                if(!((StyleRecord)breakNode
                                                                .getParagraph()
                                                                .getProperties()).isWordWrap() &&
                                                        !breakNode.isNonBreaking() &&
                                                        (ChartWriter
                                                                .hasBit16(breakNode
                                                                        .getParagraph()
                                                                        .getParagraphMark()
                                                                        .getCharFormat()
                                                                        .getLanguageId()) ||
                                                            ChartWriter
                                                                    .hasBit16(breakNode
                                                                            .getStyle()
                                                                            .getLanguageId()))) {
                                                    this.canExtend =
                                                                                    true;
                                                }
                                                
                                                if(this.hyphenated &&
                                                            this.nodeMap
                                                                    .isDecimalFound()) {
                                                    this.canExtend =
                                                                                    true;
                                                }
                                                
                                                // justWidth is the position before this character,
                                                // the width the line would have if the character
                                                // hangs; hanging is only allowed when that is within
                                                // lineWidth.
                                                int justWidth =
                                                                                this.position -
                                                        width;
                                                // Hanging is tried on text spans other than
                                                // EmptyRun: the character under the cursor is looked
                                                // up in the hang list chosen by the span's language
                                                // id and the document's standardKinsoku setting.
                                                if(this.hangPunctuation) {
                                                    Span3 justCaret =
                                                                                        this.cursor
                                                            .getNode();
                                                    if(BiffVersionChecks.isTextKind(
                                                            justCaret.getSpanKind()) &&
                                                            !(justCaret instanceof EmptyRun)) {
                                                        Span3 node2 =
                                                                                                this.cursor
                                                                .getNode();
                                                        char nextChar =
                                                                                                this.cursor
                                                                .getCurrentChar();
                                                        boolean standardKinsoku =
                                                                                                node2
                                                                        .getDocument()
                                                                        .getSettings()
                                                                        .isStandardKinsoku();
                                                        int languageId =
                                                                                                node2
                                                                        .getStyle()
                                                                        .getLanguageId();
                                                        // closing punctuation that may hang past the margin, by language id
                                                        String hangChars;
                                                        // Ids in the same case group share one list; 18 and
                                                        // 1042 use a single list, the other groups take a
                                                        // shorter list when standardKinsoku is set, and any
                                                        // other id gets an empty list, so nothing hangs.
                                                        switch(languageId) {
                                                            case 17:
                                                            case 1041:
                                                                hangChars =
                                                                                                        standardKinsoku ?
                                                                        ",.\u3001\u3002\uff0c\uff0e\uff61\uff64" :
                                                                        ",.\u2019\u201d\u3001\u3002\u300d\u300f\u3011\uff09\uff0c\uff0e\uff3d\uff5d\uff61\uff64";
                                                                break;
                                                            case 18:
                                                            case 1042:
                                                                hangChars =
                                                                                                        ".,:;])}%?!";
                                                                break;
                                                            case 2052:
                                                            case 4100:
                                                                hangChars =
                                                                                                        standardKinsoku ?
                                                                        "!),.:;?]}" :
                                                                        "!%),.:;>?]}\u00a2\u00b0\u02c7\u2019\u201d\u2030\u2032\u2033\u2103\u2236\u3001\u3002\u3003\u3009\u300b\u300d\u300f\u3011\u3015\u3017\u301e\ufe5a\ufe5c\ufe5e\uff01\uff02\uff05\uff07\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d\uffe0";
                                                                break;
                                                            case 1028:
                                                            case 3076:
                                                            case 5124:
                                                                hangChars =
                                                                                                        standardKinsoku ?
                                                                        "!),.:;?]}" :
                                                                        "!),.:;?]}\u2019\u201d\u2032\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u301e\ufe5a\ufe5c\ufe5e\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d";
                                                                break;
                                                            default:
                                                                hangChars =
                                                                                                        "";
                                                        }
                                                        
                                                        // A listed character hangs: the cursor is saved and
                                                        // moved on. If the next span is row mode 2048 or
                                                        // non-breaking the walk continues; otherwise the
                                                        // line ends, with canExtend true when that next span
                                                        // is a line end.
                                                        if(hangChars
                                                                        .indexOf(
                                                                                nextChar) !=
                                                                        -1 &&
                                                                    justWidth <=
                                                                            lineWidth) {
                                                            this.savedCursor =
                                                                                                        new TextCursor(
                                                                    this.cursor);
                                                            this.cursor
                                                                            .moveNext();
                                                            if((this.cursor
                                                                            .getNode()
                                                                            .getRowMode() !=
                                                                            2048) &&
                                                                        !this.cursor
                                                                                .getNode()
                                                                                .isNonBreaking()) {
                                                                if(BiffVersionChecks
                                                                                .isLineEndKind(this.cursor
                                                                                .getNode()
                                                                                .getSpanKind())) {
                                                                    break lineEnd;
                                                                }
                                                                break;
                                                            }
                                                            skippedSymbol = false;
                                                            continue;
                                                        }
                                                    }
                                                }
                                                
                                                // Not hanging: the cursor steps back before the
                                                // overflowing character. If that lands on a row mode
                                                // 5121 span it moves forward again, and at that
                                                // span's last index it peeks at the next node,
                                                // keeping a line end on the line with canExtend true
                                                // or stepping back otherwise.
                                                this.cursor
                                                                .movePrevious();
                                                if(this.cursor
                                                                .getNode()
                                                                .getRowMode() ==
                                                                5121) {
                                                    this.cursor
                                                                    .moveNext();
                                                    if(this.cursor
                                                                    .isLastIndex()) {
                                                        this.cursor
                                                                        .moveNext();
                                                        if(BiffVersionChecks
                                                                        .isLineEndKind(this.cursor
                                                                        .getNode()
                                                                        .getSpanKind())) {
                                                            this.canExtend =
                                                                                            true;
                                                        } else {
                                                            this.cursor
                                                                            .movePrevious();
                                                        }
                                                    }
                                                }
                                                
                                                if(this.overflowHelper ==
                                                                null) {
                                                    this.overflowHelper =
                                                                                    new HyphenPlacer();
                                                }
                                                
                                                // tryHyphenate gets the retry widening, or 0 on a
                                                // fresh pass, with justWidth. Success lets the line
                                                // run on and asks for the spacer; either way the
                                                // walk ends here.
                                                int offset = this.isRetrying ?
                                                        this.extraSpace :
                                                        0;
                                                if(this.overflowHelper
                                                                .tryHyphenate(this.box,
                                                                        offset,
                                                                        this.cursor,
                                                                        justWidth)) {
                                                    this.canExtend =
                                                                                    true;
                                                    this.needsSpacer =
                                                                                    true;
                                                }
                                                break;
                                            }
                                        }
                                        
                                        // When stepForward reports true, the walk stops with the
                                        // cursor where it is. Otherwise it moves to the next character.
                                        if(this.cursor
                                                        .stepForward()) {
                                            break;
                                        }
                                        
                                        this.cursor
                                                        .moveNext();
                                        skippedSymbol = false;
                                        continue;
                                    }
                                    this.cursor.movePrevious();
                                    break;
                                }
                            }
                        } else {
                            this.cursor.movePrevious();
                        }
                    }
                    this.canExtend = true;
                    break;
                }
                
                // Reached when a span does not fit after a kind 11799 span was skipped: the cursor
                // steps back, then keeps stepping back while it sits on kind 11799 spans, and the
                // walk ends without extension.
                this.cursor.movePrevious();
                this.cursor.getNode()
                        .getSpanKind();
                
                do {
                    this.cursor.movePrevious();
                } while(this.cursor.getNode()
                                .getSpanKind() == 11799);
            }
            this.canExtend = false;
            break;
        }
        
        // search backwards for a point where the line may break
        if(!this.canExtend) {
            // LayoutCompat rules apply when the session forces them or the document's
            // compatibility version is at least 14; with compat null its break checks are skipped.
            Span3 end1 =
                            this.box.getFirstSpan();
            // min is the cursor itself, not a copy, so each min.setNode or setPosition below moves
            // this.cursor; curr is a separate copy that scans backwards.
            TextCursor min =
                            this.cursor;
            ImageTexture tRun =
                            this.trailingRun;
            RunProperties2 runProps =
                            this.box.getSession();
            LayoutCompat compat;
            if(runProps.isCompatForced() ||
                    this.box.getContext().getDocument().settings.compatibility.version >= 14) {
                compat = new LayoutCompat(
                            runProps);
            } else {
                compat = null;
            }
            TextCursor curr =
                        new TextCursor(
                        min);
            // stopNode bounds the scan: reaching it, or the start of a group that begins with it,
            // ends the search with the cursor unchanged.
            Span3 stopNode = TextCursor.findNode(end1, end1,
                    (Span3)min.getNode().nextSibling, true, false);
            
            while(true) {
                // A group is never broken inside: the scan jumps to the position before the
                // group's first member, unless that member is stopNode.
                if(curr.getNode().startsGroup()) {
                    LayoutPartRange info =
                                curr.getNode()
                                        .getEnclosingRange();
                    if(info.getFirst() == stopNode) {
                        curr.getNode();
                        break;
                    }
                    curr.setNode(info.getFirst(), false);
                    curr.movePrevious();
                    if(curr.getNode().startsGroup()) {
                        continue;
                    }
                }
                
                // Reaching the trailing run ends the search; if the cursor itself sits on that run
                // it moves one step forward.
                if(curr.getNode() == tRun) {
                    if(min.getNode() == tRun) {
                        min.getNode()
                                .isContinuation();
                        min.moveNext();
                    }
                    break;
                }
                
                if(curr.getNode().isNonBreaking()) {
                    break;
                }
                
                Span3 breakNode;
                // A span with row mode 2048 is a break point unless compat exists and refuses it;
                // the cursor is then set on that span.
                if(curr.getNode()
                                .getRowMode() != 2048 ||
                        compat != null &&
                                !compat.canBreakAt(
                                        curr)) {
                    // For row mode 4096, the break goes to the nearest node before it that
                    // findNode returns, unless the span is stopNode, no such node exists or it has
                    // row mode 5121.
                    if(curr.getNode()
                                    .getRowMode() ==
                                    4096) {
                        if(curr.getNode() == stopNode) {
                            break;
                        }
                        curr.getNode();
                        breakNode = TextCursor.findNode(
                                (Span3)curr.getNode().prevSibling,
                                stopNode, null, false, false);
                        if(breakNode != null) {
                            curr.getNode();
                        }
                        if(breakNode == null || breakNode.getRowMode() ==
                                        5121) {
                            break;
                        }
                    } else {
                        if(curr.getPosition() >= 0 &&
                                    curr.getPosition() >=
                                            curr
                                                    .getSpanLength() &&
                                    curr
                                            .getSpanLength() ==
                                            0) {
                            curr.getNode()
                                    .getSpanKind();
                        }
                        
                        // Spans of kind 11799, 11284 or 11285, or a '-' at the scan position in a
                        // kind 9217 span, take the break at that exact position when compat
                        // allows. In "well-known", scanning back reaches the '-' at index 4 and
                        // the cursor is set there.
                        if((curr.getNode()
                                        .getSpanKind() ==
                                        11799 ||
                                curr.getNode()
                                        .getSpanKind() ==
                                        11284 ||
                                curr.getNode()
                                        .getSpanKind() ==
                                        11285 ||
                                curr.getNode()
                                        .getSpanKind() ==
                                        9217 &&
                                curr.getNode().getText()
                                        .charAt(curr.getPosition()) == '-') &&
                                (compat == null ||
                                        compat.canBreakAt(curr))) {
                            min.setPosition(
                                            curr.getNode(),
                                            curr.getPosition());
                            break;
                        }
                        
                        // A kind 9752 span is a break point unless both its nearest neighbours
                        // before and after have span type 3.
                        if(curr.getNode()
                                        .getSpanKind() ==
                                        9752) {
                            LayoutNode spanRun =
                                                            curr.getNode();
                            Span3 before = TextCursor.findNode(
                                            (Span3)spanRun.prevSibling,
                                            stopNode, null, false, false);
                            Span3 after = TextCursor.findNode(
                                            (Span3)spanRun.nextSibling,
                                            stopNode, null, true, false);
                            if(!(before != null &&
                                            after != null &&
                                            before.getSpanType() ==
                                                    3 &&
                                            after.getSpanType() ==
                                                    3)) {
                                min.setNode(
                                                curr.getNode(),
                                                false);
                                break;
                            }
                        }
                        
                        if(compat != null &&
                                compat.forcesBreakAt(
                                        curr)) {
                            min.setPosition(
                                            curr.getNode(),
                                            curr.getPosition());
                            break;
                        }
                        
                        // Kind 25604 spans with a non-empty border style are break points;
                        // everything else steps back one position, and the search ends at position
                        // 0 of stopNode.
                        if(curr.getNode()
                                        .getSpanKind() !=
                                        25604 ||
                                curr.getNode()
                                        .getBorderLine()
                                        .getStyle()
                                        .isEmpty()) {
                            if((curr.getPosition() == 0) &&
                                    curr.getNode() ==
                                            stopNode) {
                                break;
                            }
                            curr.movePrevious();
                            continue;
                        }
                        breakNode = curr.getNode();
                    }
                } else {
                    breakNode = curr.getNode();
                }
                min.setNode(breakNode, true);
                break;
            }
        }
        
        boolean hung = this
                        .isSavedCursorValid();
        // The retry is skipped when the span after the cursor is a tab run.
        boolean nextIsTab = (Span3)this.cursor.getNode().nextSibling != null &&
                ((Span3)this.cursor.getNode().nextSibling).getSpanKind() == 12803;
        if(this.breakCandidate != null && !this.isRetrying && !nextIsTab) {
            this.box.getExtraSpace();
            // The retry only runs on a fresh pass with a recorded candidate, and only when
            // countSpanItems over the line yields a positive count, which becomes extraSpace.
            if((this.extraSpace = ChartWriter.countSpanItems(
                    this.box.getFirstSpan(), this.cursor.getNode(),
                    this.box.getExtraSpace())) > 0) {
                // retry from the first justification candidate and keep the better break
                boolean savedSpacer = this.needsSpacer;
                boolean savedHung = hung;
                // The first result is kept in saved, with its spacer and hang flags, before the
                // nested pass restarts from breakCandidate at candidatePosition with the limit
                // widened by extraSpace.
                TextCursor saved = new TextCursor(this.cursor);
                this.needsSpacer = false;
                this.canExtend = true;
                this.savedCursor = null;
                this.isRetrying = true;
                this.cursor.setNode(this.breakCandidate, false);
                this.position = this.candidatePosition;
                this.layoutLine();
                boolean retryHung = this.isSavedCursorValid();
                this.isRetrying = false;
                // A retry that ends at the same node and position keeps the first result; the hang
                // is dropped when the first pass hung and the retry did not.
                if(this.cursor.getNode() == saved.getNode() &&
                        this.cursor.getPosition() == saved.getPosition()) {
                    if(savedHung && !retryHung) {
                        this.box.getExtraSpace();
                        LayoutBox2 box4 = this.box;
                        box4.setExtraSpace(box4.getExtraSpace());
                        hung = false;
                    }
                } else if(this.box.getExtraSpace() == 2) {
                    this.box.setExtraSpace(2);
                } else {
                    // The gap per justification point of the first break is compared with twice
                    // the overshoot per point of the retry. With contentWidth 600, a first break
                    // of 570 over 10 points (3.0) and a retry of 612 over 12 points (1.0, doubled
                    // 2.0), 3.0 is not below 2.0, so the retry wins if 612 is within 600 plus
                    // extraSpace.
                    int savedPoints = countJustifyPoints(
                            this.box.getFirstSpan(), saved.getNode(),
                            this.box.getExtraSpace());
                    int retryPoints = countJustifyPoints(
                            this.box.getFirstSpan(), this.cursor.getNode(),
                            this.box.getExtraSpace());
                    int savedWidth = this.measureRange(
                            this.box.getFirstSpan(), saved, savedSpacer, savedHung);
                    int retryWidth = this.measureRange(
                            this.box.getFirstSpan(), this.cursor,
                            this.needsSpacer, retryHung);
                    this.box.getTop();
                    this.box.getTop();
                    if(!((float)(this.box.contentWidth - savedWidth) / savedPoints <
                            (float)(retryWidth - this.box.contentWidth) / retryPoints * 2.0F) &&
                            retryWidth <= this.box.contentWidth + this.extraSpace) {
                        // Keeping the retry sets extra space mode 1 and takes the retry's hang
                        // state.
                        this.box.setExtraSpace(1);
                        hung = retryHung;
                    } else {
                        // Otherwise the cursor returns to the first break, extra space becomes 1
                        // if that break hung and 0 if not, and its spacer flag is restored.
                        this.cursor.setPosition(saved.getNode(), saved.getPosition());
                        this.box.setExtraSpace(savedHung ? 1 : 0);
                        this.needsSpacer = savedSpacer;
                        hung = false;
                    }
                }
            }
        } else if(this.breakCandidate != null && this.isRetrying) {
            // A nested retry with a candidate stops here so the outer pass can compare and finish
            // the line.
            return;
        }
        
        this.box.setHangingPunctuation(hung);
        LayoutBox2 box5 = this.box;
        Span3 lineEndNode = this.cursor.getNode();
        boolean needsReorder;
        // Right-to-left boxes are always reordered; left-to-right ones only when a span before the
        // cursor's node, other than a line end, has right-to-left text or a bidi control.
        if(!box5.isRightToLeft()) {
            Span3 scan = box5.getFirstSpan();
            boolean hasBidi;
            while(true) {
                if(scan == lineEndNode || scan == null) {
                    hasBidi = false;
                    break;
                }
                if((scan.hasRtlText() || scan.hasBidiControl()) &&
                        !BiffVersionChecks.isLineEndKind(scan.getSpanKind())) {
                    hasBidi = true;
                    break;
                }
                scan = scan.getNextSibling();
            }
            needsReorder = hasBidi;
        } else {
            needsReorder = true;
        }
        
        // Grouping runs on the first pass only, over the visual order when reordering is needed.
        if(this.state == 0) {
            Span3 lineStart;
            Span3 lineStop;
            if(needsReorder) {
                BidiResolver reader = new BidiResolver();
                reader.reorder(this.box.getFirstSpan(), this.cursor.getNode());
                lineStart = reader.getFirst();
                lineStop = reader.getLast();
            } else {
                lineStart = this.box.getFirstSpan();
                lineStop = this.cursor.getNode();
            }
            Span3 groupEnd = null;
            // Walking back from the last span, skipping a final line end unless it is the only
            // span, collapsible spans lose their marks until the first non-collapsible span clears
            // the owner's trailing flag. The first span with an extent style found after that
            // becomes groupEnd.
            LayoutBox2 owner = (LayoutBox2)lineStart.getParent2();
            owner.setTrailingCollapsible(true);
            boolean noGroup;
            groupSearch:
            {
                trailing:
                {
                    Span3 trail;
                    if(BiffVersionChecks.isLineEndKind(lineStop.getSpanKind())) {
                        if(lineStart == lineStop) {
                            break trailing;
                        }
                        trail = lineStop.getPrevSpan();
                    } else {
                        trail = lineStop;
                    }
                    for(; trail != null; trail = trail.getPrevSpan()) {
                        if(owner.isTrailingCollapsible()) {
                            if(isCollapsible(trail)) {
                                trail.clearMarks();
                            } else {
                                owner.setTrailingCollapsible(false);
                            }
                        }
                        if(trail.getStyle() != null &&
                                trail.getStyle().getStyle().hasExtent() &&
                                !owner.isTrailingCollapsible()) {
                            groupEnd = trail;
                            noGroup = false;
                            break groupSearch;
                        }
                        if(trail == lineStart) {
                            break;
                        }
                    }
                }
                noGroup = true;
            }
            boolean regrouped;
            // From the start, each span with an extent style opens a group of the following
            // width-bearing spans that share its style object, up to groupEnd. Its first and last
            // members get the start and end flags, swapped in right-to-left boxes, and the members
            // between lose both.
            if(!noGroup) {
                for(; lineStart != null && !lineStart.isLineBoundary() &&
                        !BiffVersionChecks.isLineEndKind(lineStart.getSpanKind());
                        lineStart = lineStart.getNextSpan()) {
                    if(lineStart.hasWidth() && lineStart.getStyle() != null &&
                            lineStart.getStyle().getStyle().hasExtent()) {
                        lineStart.getStyle().getStyle().hasExtent();
                        Span3 member = lineStart;
                        Span3 last = member;
                        for(; member != null; member = member.getNextSpan()) {
                            if(member.hasWidth()) {
                                if(member.getStyle().getStyle() !=
                                        last.getStyle().getStyle()) {
                                    break;
                                }
                                last = member;
                            }
                            if(member == groupEnd) {
                                break;
                            }
                        }
                        if(((LayoutBox2)lineStart.getParent2()).isRightToLeft()) {
                            lineStart.setGroupStart(false);
                            last.setGroupEnd(false);
                            lineStart.setGroupEnd(true);
                            last.setGroupStart(true);
                        } else {
                            lineStart.setGroupEnd(false);
                            last.setGroupStart(false);
                            lineStart.setGroupStart(true);
                            last.setGroupEnd(true);
                        }
                        while(lineStart != last) {
                            lineStart = lineStart.getNextSpan();
                            if(lineStart != last) {
                                lineStart.setGroupStart(false);
                                lineStart.setGroupEnd(false);
                            }
                        }
                    }
                    if(lineStart == lineStop || lineStart == groupEnd) {
                        break;
                    }
                }
                regrouped = true;
            } else {
                regrouped = false;
            }
            // state 2 runs a nested layoutLine that skips alignment, cache clearing and grouping
            // and does the split, spacer and reorder itself; this call then only fixes the marks
            // at the visual end and returns.
            int nextState = regrouped ? 2 : 1;
            this.state = nextState;
            if(nextState == 2) {
                this.layoutLine();
                // From the visual end backwards, skipping a line end unless it is the only span,
                // collapsible spans lose their marks and, when they carry an extent style, their
                // group flags, handing groupEnd to a previous span of the same style. The first
                // non-collapsible span with an extent style becomes the group end.
                Span3 visualFirst = this.box.getFirstVisible();
                Span3 visualLast = this.box.getLastVisible();
                if(visualLast != visualFirst &&
                        BiffVersionChecks.isLineEndKind(visualLast.getSpanKind())) {
                    visualLast = visualLast.getPrevSpan();
                }
                boolean changed = false;
                while(true) {
                    if(!isCollapsible(visualLast)) {
                        if(visualLast.getStyle().getStyle().hasExtent()) {
                            visualLast.setGroupEnd(true);
                        }
                        break;
                    }
                    if(visualLast.getStyle() != null &&
                            visualLast.getStyle().getStyle().hasExtent()) {
                        if(visualLast != visualFirst &&
                                visualLast.getPrevSpan().getStyle().getStyle() ==
                                        visualLast.getStyle().getStyle()) {
                            visualLast.getPrevSpan().setGroupEnd(true);
                        }
                        visualLast.setGroupEnd(false);
                        visualLast.setGroupStart(false);
                        changed = true;
                    }
                    visualLast.clearMarks();
                    if(visualLast == visualFirst) {
                        break;
                    }
                    visualLast = visualLast.getPrevSpan();
                }
                // When a group flag changed, rollbackEnumeration runs once more, restoring
                // recorded tab widths and removing the trailing run.
                if(changed) {
                    this.rollbackEnumeration();
                }
                this.state = 0;
                return;
            }
        }
        
        // split at the cursor and move the rest of the spans to the following box
        LayoutBox2 box6 = this.box;
        TextCursor endCursor = this.cursor;
        split:
        {
            // A cursor on the last index of a continuation node owned by this box means the line
            // already ends where the box does, so nothing moves. A cursor inside a node moves to
            // the previous sibling, which becomes the line's end node.
            if(endCursor.isLastIndex()) {
                if(endCursor.getNode().isContinuation() &&
                        endCursor.getNode().getParent2() == box6) {
                    break split;
                }
            } else {
                endCursor.getNode();
                endCursor.getNode().getChildAt(endCursor.getPosition() + 1);
                endCursor.getNode();
                endCursor.setNode((Span3)endCursor.getNode().prevSibling, true);
            }
            ParentNode2 endOwner = endCursor.getNode().getParent2();
            LayoutNode endNode = endCursor.getNode();
            // When the end node lies in a later box, the spans after this box's last span up to
            // the end node are reparented here. Boxes passed over entirely are detached; the last
            // box touched is detached if emptied, otherwise its first span moves past the taken
            // spans and it is marked dirty with 3.
            if(box6 != endOwner) {
                LayoutNode moved = box6.getLastSpan();
                LayoutBox2 lastOwner = box6;
                LayoutNode following;
                do {
                    following = (Span3)moved.nextSibling;
                    if(following == null) {
                        break;
                    }
                    lastOwner = (LayoutBox2)following.getParent2();
                    following.setParentRef(box6);
                    moved = following;
                } while(following != endNode);
                box6.setLastSpan((Span3)moved);
                if(lastOwner != box6) {
                    LayoutNode nextBox;
                    for(LayoutNode emptied = (LayoutBox2)box6.nextSibling; emptied != lastOwner;
                            emptied = nextBox) {
                        nextBox = (LayoutBox2)emptied.nextSibling;
                        emptied.detach();
                    }
                    if(moved == lastOwner.getLastSpan()) {
                        lastOwner.detach();
                    } else {
                        lastOwner.setFirstSpan((Span3)moved.nextSibling);
                        lastOwner.markDirty(3);
                    }
                }
            } else if(endNode != box6.getLastSpan() &&
                    endNode.getParent2() == box6) {
                if((LayoutBox2)box6.nextSibling == null) {
                    ((FloaterTextNode)box6.getParent()).insertNode(box6, null,
                            new LayoutBox2(), true);
                }
                LayoutBox2 nextLine = (LayoutBox2)box6.nextSibling;
                Span3 oldFirst = nextLine.getFirstSpan();
                Span3 oldLast = box6.getLastSpan();
                LayoutNode moving = endNode;
                do {
                    moving = (Span3)moving.nextSibling;
                    moving.setParentRef(nextLine);
                } while(moving != oldLast);
                nextLine.setFirstSpan((Span3)endNode.nextSibling);
                if(oldFirst == null) {
                    nextLine.setLastSpan(oldLast);
                }
                box6.setLastSpan((Span3)endNode);
                nextLine.markDirty(3);
            }
        }
        
        Span3 refreshNode = this.box.getFirstSpan();
        refreshNode.refresh();
        refreshNode.getOwner();
        while(refreshNode != null) {
            if(!refreshNode.isOverflowing()) {
                refreshNode = refreshNode.getNextSibling();
            }
        }
        
        // The spacer is a NoBreakHyphen with the last span's style and the cursor node's indent
        // level, attached after the last span through the tracker. If the last span has the last
        // flag, its group end moves to the spacer; a later fresh pass removes this spacer before
        // measuring.
        if(this.needsSpacer) {
            this.box.getLastSpan().getSpanKind();
            Span3 spacer = new NoBreakHyphen();
            spacer.setStyle(this.box.getLastSpan().getStyle());
            spacer.setIndentLevel(this.cursor.getNode().getIndentLevel());
            spacer.setParent(this.box.getLocalResult());
            if(this.box.getLastSpan().isLastFlag()) {
                this.box.getLastSpan().setGroupEnd(false);
                spacer.setGroupEnd(true);
            }
            this.box.getContext()
                    .getTracker()
                    .attach(
                            this.box.getLocalResult(),
                            this.box.getLastSpan(),
                            spacer);
            this.box.getContext()
                    .getTracker()
                    .finish();
        }
        
        // The final span range is reordered when needed. Otherwise a box left reordered by an
        // earlier layout has every span's neighbour links cleared and its visual first and last
        // reset.
        if(needsReorder) {
            (new BidiResolver())
                    .reorder(this.box.getFirstSpan(),
                            this.box.getLastSpan());
        } else if(this.box.isReordered()) {
            LayoutBox2 box7 = this.box;
            for(Span3 span = box7.getFirstSpan(); span != null;
                    span = span.getNextSibling()) {
                span.clearNeighbours();
            }
            box7.setVisualFirst(null);
            box7.setVisualLast(null);
        }
        
        // The box is marked laid out, then rollbackEnumeration writes the recorded tab widths back
        // to the runs, clears the map and removes the trailing run.
        this.box.setLaidOut(true);
        this.rollbackEnumeration();
    }
}
