/*
 * Generates hidden layout spans that sit beside a list paragraph's text: prefix and suffix runs
 * built from label strings or a picture, plus an optional trailing run. After layout, onLayoutDone
 * resolves the style, builds the spans once into paragraphNodes through appendContent, and
 * attaches them through the context's element tracker in front of the span that findInsertionPoint
 * picks. Flag 1024 marks that pass as done. onInsert and resetChildren clear that flag or detach
 * spans, so that a later pass rebuilds or moves them.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.CharIterator;
import app.core.Font;
import app.core.MessageFormatter;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public class ListParagraphBuilder extends LevelNode2
{
    /**
     * Style given at construction; onLayoutDone uses it instead of the last child's break source
     * only under the rules stated there.
     */
    public StyledBox sourceStyle;
    /**
     * Set near the start of onLayoutDone and cleared at its end; appendContent reads it, so it can
     * only be called in between.
     */
    public LineEndpoints pendingState;
    /**
     * Spans generated by this builder, in attach order. Null means nothing has been built; a list
     * whose entries lack an owner still needs attaching.
     */
    public ArrayList paragraphNodes;
    
    /**
     * The argument must be a StyledBox, because it is cast without a check.
     */
    public ListParagraphBuilder(final Node2 style) {
        super(0);
        this.sourceStyle=(StyledBox)style;
    }
    
    /**
     * Walks forward from the box's first child, skipping spans of kinds 21779 and 21788, pictures,
     * this builder, its own generated spans and no-wrap spans. It returns the first other span, in
     * front of which the generated spans are placed.
     */
    public final Span3 findInsertionPoint() {
        Span3 nextSibling=this.getBox().firstChild;
        while (nextSibling.getSpanKind()==21779||nextSibling.getSpanKind()==21788||nextSibling instanceof PictureNode||nextSibling==this||(this.paragraphNodes!=null&&this.paragraphNodes.contains(nextSibling))||nextSibling.hasNoWrap()) {
            nextSibling=(Span3)nextSibling.nextSibling;
        }
        nextSibling.getBox();
        this.getBox();
        return nextSibling;
    }
    
    @Override
    public final void onInsert(final ParentNode2 box) {
        // Detaches and drops any generated spans and clears flag 1024, so the next onLayoutDone
        // builds them afresh.
        this.resetChildren(true);
        this.setFlagValue(1024, false);
        this.markDirty(1);
    }
    
    @Override
    public final void onLayoutDone() {
        // Flag 1024 means this pass already ran; it stays set until onInsert clears it.
        if (this.hasFlag(1024)) {
            return;
        }
        final Span3 insertionPoint=this.findInsertionPoint();
        // If the target span lies before this builder, the spans are dropped and the flag stays
        // clear, so the build is retried on a later pass.
        if (LayoutEngine3.isBefore(insertionPoint,this)) {
            this.resetChildren(true);
            return;
        }
        this.getBox();
        StyledBox sourceStyle=((BreakElement)this.getBox().lastChild).breakSource;
        // When the box's last break source differs, the builder's own style wins in two cases:
        // tab-stop inversion is on and that style is not an image child, or inversion is off and
        // it has no style of its own.
        if (sourceStyle!=this.sourceStyle) {
            final boolean inverted=!this.getLayoutSettings().tabStops.invertEnabled;
            if ((!inverted||!this.sourceStyle.hasOwnStyle())&&(inverted||!this.sourceStyle.isImageChild())) {
                sourceStyle=this.sourceStyle;
            }
        }
        this.pendingState=new LineEndpoints(sourceStyle,!this.getLayoutSettings().tabStops.invertEnabled,!this.getLayoutSettings().tabStops.darkenEnabled);
        final Span3 insertionPoint2=this.findInsertionPoint();
        // Spans that are attached but no longer directly followed by the insertion point are
        // detached. The list is kept, so the same spans are attached again below.
        if (this.hasChildren()&&this.allChildrenReady()&&insertionPoint2!=((this.hasChildren()&&this.allChildrenReady())?((Span3)Helpers.getFromEnd(this.paragraphNodes,1)).nextSibling:this.nextSibling)) {
            this.resetChildren(false);
        }
        final LineEndpoints pendingState=this.pendingState;
        // Nothing is generated unless either endpoint has a head style or the end value is
        // nonzero; the flag is still set at the end.
        final boolean b=pendingState.first.headStyle!=0||pendingState.second.headStyle!=0||pendingState.endValue()!=0;
        if (b) {
            // Spans are only created when no list exists, in this order: first-side content,
            // second-side content, trailing run.
            if (!this.hasChildren()&&this.paragraphNodes==null) {
                this.paragraphNodes=new ArrayList();
                if (this.pendingState.first.headStyle!=0) {
                    this.appendContent(false,sourceStyle);
                }
                if (this.pendingState.second.headStyle!=0) {
                    this.appendContent(true,sourceStyle);
                }
                // The trailing run is skipped when the local result's element kind is 4. Style
                // kind 0 gives an ImageTexture, kind 1 a TextRun2(1), and any other kind no run.
                if (this.pendingState.endValue()!=0&&this.getLocalResult().getElementKind()!=4) {
                    Span3 run = null;
                    if (this.pendingState.getStyleKind()==0) {
                        run=new ImageTexture();
                    }
                    else if (this.pendingState.getStyleKind()==1) {
                        run=new TextRun2(1);
                    }
                    if (run!=null) {
                        // Logs the list id and level when the source style has neither a style of
                        // its own nor an image parent.
                        if (!sourceStyle.hasOwnStyle()&&!sourceStyle.isImageChild()) {
                            MessageFormatter.logWarning(sourceStyle.getBorderState().paragraph.getListId(),sourceStyle.getBorderState().paragraph.getLevel());
                        }
                        final boolean darkenEnabled=this.getLayoutSettings().tabStops.darkenEnabled;
                        run.setShowBorder();
                        run.setDefaultType();
                        run.setStyle(NodeCollection2.createCellStyle(sourceStyle,this.style,false,!this.getLayoutSettings().tabStops.invertEnabled,this.getLayoutSettings().tabStops,this.pendingState.endValue(),0,false,true));
                    }
                    if (run!=null) {
                        Strings.addNode(this.paragraphNodes,run);
                    }
                }
            }
            // Every generated span takes the insertion point's indent level. Each span is then
            // attached with the previously attached one as its reference, starting from the
            // insertion point's previous sibling, which keeps the list order. Attaching only
            // happens when this builder has an owner.
            if (!this.allChildrenReady()) {
                final int indentLevel=insertionPoint2.getIndentLevel();
                final Iterator iterator = this.paragraphNodes.iterator();
                while (iterator.hasNext()) {
                    final Span3 span3 = (Span3)iterator.next();
                    span3.setIndentLevel(indentLevel);
                }
                Span3 element=(Span3)insertionPoint2.prevSibling;
                if (this.hasOwner()) {
                    final ElementTracker tracker=this.getContext().tracker;
                    for (final Span3 span4: (ArrayList<Span3>)this.paragraphNodes) {
                        tracker.attach(this.getLocalResult(),element,span4);
                        element=span4;
                    }
                    tracker.finish();
                }
            }
        }
        // Marks the pass done and drops the endpoints, which are rebuilt on the next pass.
        this.setFlagValue(1024,true);
        this.pendingState=null;
    }
    
    /**
     * Removes from the tracker each generated span that has an owner. With b true it also drops
     * the list, so hasChildren turns false.
     */
    public final void resetChildren(final boolean b) {
        if (this.hasChildren()) {
            final ElementTracker tracker=this.getContext().tracker;
            for (final Span3 span3 : (ArrayList<Span3>)this.paragraphNodes) {
                if (span3.hasOwner()) {
                    tracker.removeNode(span3);
                }
            }
        }
        if (b) {
            this.paragraphNodes=null;
        }
    }
    
    /**
     * Builds the spans for one side. b true uses the second endpoint's head style and the suffix
     * strings; b false uses the first endpoint's head style and the prefix strings. When the
     * owner's resolved border has a font face node, one picture box made from a copy of that node
     * replaces the text runs.
     */
    public final void appendContent(final boolean b,final StyledBox element) {
        final ComputedStyle cell = this.pendingState.owner.resolveBorder(b);
        Node2 child;
        if (!cell.hasFont()) {
            child=null;
        }
        else {
            child=cell.getFontFace();
        }
        if (child != null) {
            final DrawingElement drawingElement = (DrawingElement)child.copy(true);
            final Span3 layoutBox = new LayoutBox4(drawingElement);
            layoutBox.setShowBorder();
            layoutBox.setDefaultType();
            layoutBox.setStyle(NodeCollection2.createCellStyle(element,this.style,true,b,this.getLayoutSettings().tabStops,b?this.pendingState.second.headStyle:this.pendingState.first.headStyle,3,false,true));
            final long bits = drawingElement.getBounds().getSize();
            // Height is the glyph run size minus 2, but at least 2: size 12 gives 10, and size 3
            // gives 2.
            final float n = layoutBox.style.getGlyphRun().size - 2.0f;
            drawingElement.setRawHeight((n < 2.0f) ? 2.0f : n);
            // Width is the height times the float held in the low 32 bits of the packed size,
            // divided by Strings.toScaledValue of the same bits.
            final double previousPointEnd = Float.intBitsToFloat((int)bits);
            final double height = drawingElement.getHeight();
            final double value = Strings.toScaledValue(bits);
            drawingElement.setRawWidth(height * previousPointEnd / value);
            final ShapeAttributes borderLine = new ShapeAttributes(this.getContext().getDocument());
            // The border is forced to border type 0, none.
            if (borderLine.getStyle().borderType!=0) {
                // The cached style is dropped and fetched again before editing, and checkNotCached
                // is called on both objects before they are changed.
                borderLine.checkNotCached();
                borderLine.style = null;
                borderLine.getStyle();
                final ParagraphProps style = borderLine.getStyle();
                style.checkNotCached();
                style.borderType=0;
            }
            layoutBox.setBorderLine(borderLine);
            layoutBox.getBorderLine().getStyle();
            Strings.addNode(this.paragraphNodes,layoutBox);
            // A picture replaces all label text for this side, so the string path below is
            // skipped.
            return;
        }
        final ListLabel listLabelInfo = this.pendingState.owner.getBorderState();
        final String[] array = b ? listLabelInfo.suffixStrings : listLabelInfo.prefixStrings;
        final boolean rightToLeft = element.isRightToLeft();
        int styleFlags;
        if (b) {
            styleFlags=9;
        }
        else {
            styleFlags=1;
        }
        // Width is property 340 of the built border style, built with style flags 9 for the suffix
        // side and 1 for the prefix side. It must be an Integer, because it is unboxed.
        final int width = (Integer)element.getBorderState().buildStyle(true,styleFlags).getOrDefault(340);
        final int level = this.getLayoutSettings().level;
        // Null entries are skipped; each other entry becomes one span, in array order.
        for (final String s : array) {
            if (s != null) {
                final StyleSpec character = new StyleSpec(s, rightToLeft, rightToLeft, width, level);
                TextRunIterator.mapDigits(character);
                Span3 valueNode;
                // A name starting with a tab becomes a TextRun2 sized by the name's length; any
                // other name becomes a TextRun6 holding the text. The name must be non-empty,
                // because its first character is read.
                if (character.name.charAt(0)=='\t') {
                    valueNode=new TextRun2(character.name.length());
                }
                else {
                    valueNode=new TextRun6(character.name);
                }
                valueNode.setShowBorder();
                valueNode.setDefaultType();
                final char char1 = character.name.charAt(0);
                final boolean isSeparator = Strings.isSeparatorChar(char1);
                element.getBorderState();
                final ComputedStyle resolveBorder = element.resolveBorder(b);
                int a2;
                // No resolved border gives category 3, and category 1 is kept. Otherwise the
                // result is 2 when the text is right-to-left, its first character is not a
                // separator, and either the category is 2 or that character is not a digit.
                // Failing that, it is the character class when the element has prefix strings,
                // else 3. Example: right-to-left text starting with 'A' in category 0 gives 2.
                if (resolveBorder!=null) {
                    a2 = resolveBorder.getCategory();
                    if (a2 != 1) {
                        if (rightToLeft && !isSeparator && (a2 == 2 || !Character.isDigit(char1))) {
                            a2 = 2;
                        }
                        else if (ArrayUtils.hasElements(element.getBorderState().prefixStrings)) {
                            a2 = IntUtils.getCharClass(char1);
                        }
                        else {
                            a2 = 3;
                        }
                    }
                }
                else {
                    a2=3;
                }
                valueNode.setStyle(NodeCollection2.createCellStyle(element,this.style,true,b,this.getLayoutSettings().tabStops,b?this.pendingState.second.headStyle:this.pendingState.first.headStyle,a2,isSeparator,rightToLeft));
                // For right-to-left text, the style is rebuilt with the last flag false as soon as
                // the glyph run's font has a glyph for any character of the name.
                if (rightToLeft) {
                    final String name = character.name;
                    final Font cff = valueNode.style.getGlyphRun().font;
                    final CharIterator charIterator=new CharIterator(name);
                    boolean hasGlyph = false;
                    while (charIterator.hasNext()) {
                        if (Strings.hasGlyph((Integer)charIterator.next(), cff)) {
                            hasGlyph = true;
                            break;
                        }
                    }
                    if (hasGlyph) {
                        valueNode.setStyle(NodeCollection2.createCellStyle(element,this.style,true,b,this.getLayoutSettings().tabStops,b?this.pendingState.second.headStyle:this.pendingState.first.headStyle,a2,isSeparator,false));
                    }
                }
                Strings.addNode(this.paragraphNodes,valueNode);
            }
        }
    }
    
    /**
     * True only when a list exists and every span in it has an owner; an empty list counts as
     * ready.
     */
    public final boolean allChildrenReady() {
        if (!this.hasChildren()) {
            return false;
        }
        for (final Span3 span3 : (ArrayList<Span3>)this.paragraphNodes) {
            if (!span3.hasOwner()) {
                return false;
            }
        }
        return true;
    }
    
    public final boolean hasChildren() {
        return this.paragraphNodes!=null;
    }
    
    @Override
    public final int getChildCount() {
        return 0;
    }
    
    @Override
    public final int getMinWidth() {
        return 1;
    }
    
    @Override
    public final boolean isHidden() {
        return true;
    }
    
    public final boolean containsChild(final Span3 span3) {
        return this.paragraphNodes!=null&&this.paragraphNodes.contains(span3);
    }
    
    /**
     * The constructor sets only sourceStyle; anything else comes from copyPropertiesTo.
     */
    @Override
    public final Span3 copyNode() {
        final ListParagraphBuilder list=new ListParagraphBuilder(this.sourceStyle);
        this.copyPropertiesTo(list);
        return list;
    }
}
