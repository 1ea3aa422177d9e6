/*
 * Positions tab stops on a line and records each placed node's offset in layout. applyTabStop
 * resolves a stop for a tab node. Alignments 0 and 6 are placed at once; the others save the node,
 * origin and stop so that computeTabPosition can place the tab once the width of the following
 * text is known. Alignments 1, 2 and 3 shift the tab back by half the width, the full width, or
 * the width before the decimal separator, and adjustTabPosition keeps the result within the
 * paragraph's edges.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.ObjectIntMap;

public final class TabStopLayout
{
    /**
     * Maps each placed node to its offset with both of its margins removed, never below 0.
     */
    public ObjectIntMap layout=new ObjectIntMap();
    public int alignment;
    /**
     * computeTabPosition treats positions as offsets from origin and returns origin plus the
     * result.
     */
    public int origin;
    public int tabPosition;
    /**
     * resized and clipped survive reset. resized comes from the last TabResult; clipped is set
     * when decimal text overflows.
     */
    public boolean resized;
    public ImageTexture tabStopNode;
    public boolean clipped;
    
    public final void setPosition(final Span3 node,final int position) {
        // Example: position 500 with margins 100 and 50 stores 350, and position 100 stores 0.
        this.layout.insert(node,Math.max(0,position-node.getMarginStart()-node.getMarginAfter()),false);
    }

    /**
     * Keeps a tab of the given width inside the paragraph. Example: origin 100, position 300,
     * width 400, content width 600: the end at 800 overflows while the stop at 400 lies inside, so
     * the position becomes 600-400-100 = 100.
     */
    public final int adjustTabPosition(final LayoutBox2 paragraphInfo,int tabPositionLocal,final int tabStopWidth) {
        final int startPos=this.origin+this.tabPosition;
        final int rightEdge=paragraphInfo.getContentWidth();
        final int lastPos=paragraphInfo.getParent2().getAvailableWidth()-paragraphInfo.startX;
        if (this.origin+tabPositionLocal+tabStopWidth<=rightEdge) {
            return tabPositionLocal;
        }
        if (startPos<rightEdge) {
            tabPositionLocal=rightEdge-tabStopWidth-this.origin;
        }
        else if (paragraphInfo.getLayoutBox().hasSpacing()) {
            if (startPos>lastPos) {
                tabPositionLocal=rightEdge-tabStopWidth-this.origin;
            }
            else if (this.origin+tabPositionLocal+tabStopWidth>lastPos) {
                tabPositionLocal=lastPos-tabStopWidth-this.origin;
            }
        }
        // A negative position becomes the limit minus the width of the glyphs after the tab node
        // that fit before it. Example: origin 100, width 800, content 600 gives -300 and a limit
        // of 600; if 550 fits, the position is 50.
        if (tabPositionLocal<0) {
            final int width=measureTabs(new TextCursor((Span3)this.tabStopNode.nextSibling,null),this.origin+tabPositionLocal+tabStopWidth);
            tabPositionLocal=this.origin+tabPositionLocal+tabStopWidth-width;
        }
        return tabPositionLocal;
    }

    public final int computeTabPosition(final Span3 glyphNode,int fittedWidth,final LayoutBox2 paragraphInfo) {

        if (SprmUtil.isSpecialSprm(glyphNode.getSpanKind())) {
            // The spaces (row mode 2048) just before the node are not counted in the aligned width.
            for (Span3 node=glyphNode.getPrevSpan();node!=null&&node.getRowMode()==2048;node=node.getPrevSpan()) {
                fittedWidth-=node.getWidth();
            }
        }
        // size is the width of the text since the tab and is never negative; fittedWidth is where
        // the text currently ends.
        int size=fittedWidth-this.origin;
        if (size<0) {
            size=0;
        }
        int actualTabPosition;
        switch (this.alignment) {
            case 1:
                // Alignment 1 shifts back by half the width plus half the tab node's after-margin.
                // A node that supports alpha is only shifted when its stop lies within the content
                // width.
                if (this.tabStopNode.supportsAlpha()) {
                    actualTabPosition=this.tabPosition;
                    if (this.origin+this.tabPosition<=paragraphInfo.getContentWidth()) {
                        actualTabPosition=this.adjustTabPosition(paragraphInfo,this.tabPosition-size/2+this.tabStopNode.getMarginAfter()/2,size);
                    }
                    break;
                }
                actualTabPosition=this.adjustTabPosition(paragraphInfo,this.tabPosition-size/2+this.tabStopNode.getMarginAfter()/2,size);
                break;
            case 2:
                // Example: stop 3000, origin 1000 and text ending at 1800 give 2200, which is
                // returned as 3200.
                actualTabPosition=this.adjustTabPosition(paragraphInfo,this.tabPosition-size,size);
                break;
            case 3: {
                final ImageTexture tabStopNode=this.tabStopNode;
                final int maxRight=paragraphInfo.getContentWidth();
                glyphNode.getSpanKind();
                glyphNode.isBreakSpan();
                final TextCursor cursor=new TextCursor((Span3)tabStopNode.nextSibling,null);
                cursor.moveToFirst();
                final char c=app.core.FormatUtils.getDecimalSeparator();
                final char groupingSeparator=app.core.FormatUtils.getGroupingSeparator2();
                Span3 span3;
                // Finds the first span between the tab and glyphNode whose kind passes
                // isWordSeparator. If that span starts with a digit, digits count as already seen.
                for (span3=cursor.getNode();span3!=null&&span3!=glyphNode&&!BiffVersionChecks.isWordSeparator(span3.getSpanKind());span3=(Span3)span3.nextSibling) {}
                boolean flag=false;
                if (BiffVersionChecks.isWordSeparator(span3.getSpanKind())&&Character.isDigit(span3.getText().charAt(0))) {
                    flag=true;
                }
                // width of the text in front of the alignment character
                int n=0;
                int length=0;
                // Spans that end before the stop add their full width, and other kinds add their
                // cached extent. At the stop, only the advances within the current span are added.
                // Example: "12.5" in one span, at 100 per digit, adds 200 when the scan reaches
                // the '.'.
                while (cursor.getNode()!=glyphNode) {
                    if (BiffVersionChecks.isWordSeparator(cursor.getNode().getSpanKind())) {
                        boolean stop;
                        // The scan stops at the decimal separator. Once digits have been seen, it
                        // also stops at the first character that is neither a digit nor the
                        // grouping separator.
                        if (cursor.getCurrentChar()!=c&&(!flag|| Character.isDigit(cursor.getCurrentChar())||cursor.getCurrentChar()==groupingSeparator)) {
                            stop=false;
                        }
                        else {
                            stop=true;
                        }
                        if (stop) {
                            n+=length;
                            break;
                        }
                        if (!flag&& Character.isDigit(cursor.getCurrentChar())) {
                            flag=true;
                        }
                        cursor.getNode().getSpanKind();
                        length+=cursor.getGlyphAdvance();
                        if (cursor.isLastIndex()) {
                            n+=cursor.getNode().getWidth();
                            length=0;
                        }
                    }
                    else {
                        n+=cursor.getNode().getCachedExtent();
                    }
                    final boolean moveNext=cursor.moveNext();
                    if (!moveNext) {
                        break;
                    }
                }
                // Unlike size, textWidth is not clamped, so it can be negative.
                final int textWidth=fittedWidth-this.origin;
                // textEnd is where the text would end relative to origin; room is the room up to
                // maxRight.
                final int textEnd=this.tabPosition+textWidth-n;
                final int room=maxRight-this.origin;
                if (textEnd>room) {
                    final boolean b2 = tabStopNode.getParent2().getParent2().getFlags()==16;
                    // When the stop lies beyond room and there is no spacing, n only grows if the
                    // grandparent's flags equal 16 and the node has a mapping.
                    if (this.tabPosition>room&&!tabStopNode.getLayoutBox().hasSpacing()) {
                        if (b2&&tabStopNode.hasMapping()) {
                            n=n+textEnd-room-4000;
                        }
                    }
                    else if (textWidth<=room) {
                        // Shift so the text ends exactly at the limit. Example: tabPosition 2000,
                        // text 1500 and n 500 end at 3000; with room 2800, n grows by 200.
                        n=n+textEnd-room;
                    }
                    else {
                        // The text is wider than the room, so only the glyphs that fit within room
                        // are used; without a mapping the tab is marked clipped.
                        this.clipped=!tabStopNode.hasMapping();
                        n=measureTabs(cursor,room)+this.tabPosition-room;
                    }
                }
                actualTabPosition=Math.max(0,this.tabPosition-n);
                break;
            }
            default:
                throw new IllegalStateException("Unexpected tab stop alignment value.");
        }
        final int left=this.tabStopNode.getMarginStart();
        final int right=this.tabStopNode.getMarginAfter();
        // The position is raised to at least the tab node's two margins combined.
        if (actualTabPosition<left+right) {
            actualTabPosition=left+right;
        }
        DateParseHelper.checkpoint(1000);
        this.setPosition(this.tabStopNode,actualTabPosition);
        return this.origin+actualTabPosition;
    }

    /**
     * Resolves the stop for imageTexture, where n is its x from the content start. It returns the
     * next x for alignments 0 and 6, and 0 when placement waits for computeTabPosition. It returns
     * Integer.MAX_VALUE when no stop applies or when an alpha-supporting stop lies beyond the
     * content width.
     */
    public final int applyTabStop(final LayoutBox2 paragraphInfo,final int size,final ImageTexture imageTexture,final int n) {
        int contentStart;
        // contentStart is the start of the content; in right-to-left paragraphs it is measured from the
        // parent width.
        if (paragraphInfo.isRightToLeft()) {
            contentStart=paragraphInfo.getParent2().getWidth()-paragraphInfo.getContentWidth();
        }
        else {
            contentStart=paragraphInfo.getLeft2();
        }
        // When b holds, TabResult.compute gets 0 instead of size. b holds when the parent's bottom
        // inset equals size, or for a standalone flag-0 paragraph whose floater parent has a text
        // link and negative spacing and preferred widths.
        final boolean b=paragraphInfo.getParent2().getBottomInset()==size||(paragraphInfo.getProps().isFlag0()&&((StyleRecord)((FloaterTextNode)paragraphInfo.parent).style).hasTextLink()&&paragraphInfo.isStandalone()&&((FloaterTextNode)paragraphInfo.parent).getSpacingWidth()<0&&((FloaterTextNode)paragraphInfo.parent).getPreferredWidth()<0);
        TabResult tabResult;
        // An alpha-supporting node is a RangeNode whose start field picks the target: 0 uses
        // startX, 1 the middle, 2 the right limit, and any other value throws.
        if (imageTexture.supportsAlpha()) {
            final RangeNode rangeNode=(RangeNode)imageTexture;
            final int position=contentStart+n;
            int target;
            int marginAfter;
            switch (rangeNode.start) {
                default: {
                    throw new IllegalStateException("Unexpected alignment value.");
                }
                case 0: {
                    target=paragraphInfo.startX;
                    marginAfter=0;
                    break;
                }
                case 1: {
                    if (rangeNode.end==0) {
                        target=(paragraphInfo.getParent2().getWidth()+paragraphInfo.startX)/2;
                        if (paragraphInfo.isStandalone()&&((FloaterTextNode)paragraphInfo.parent).getSpacingWidth()>0) {
                            target-=((FloaterTextNode)paragraphInfo.parent).getSpacingWidth()/2;
                        }
                    }
                    else {
                        target=paragraphInfo.getParent2().getWidth()/2;
                    }
                    marginAfter=rangeNode.getMarginStart();
                    break;
                }
                case 2: {
                    target=Math.min(paragraphInfo.isRightToLeft()?(paragraphInfo.getParent2().getWidth()-paragraphInfo.startX):paragraphInfo.getContentWidth(),paragraphInfo.getParent2().getWidth());
                    marginAfter=rangeNode.getMarginStart()+rangeNode.getMarginAfter();
                    break;
                }
            }
            final int room=target-position;
            // If the room left to the target is smaller than the required margin,
            // Integer.MAX_VALUE marks that no stop applies. Example: target 5000, position 4950
            // and margin 100 leave room 50, so there is no stop.
            final int stopPosition=(room<marginAfter)?Integer.MAX_VALUE:room;
            tabResult=new TabResult(stopPosition,rangeNode.start,rangeNode.mipLevel,true);
        }
        else {
            tabResult=TabResult.compute(paragraphInfo,imageTexture,contentStart+n-size,b?0:size);
        }
        // A negative stop is clamped to 0, while Integer.MAX_VALUE passes through and is checked
        // below.
        this.tabPosition=Math.max(0,tabResult.position);
        this.alignment=tabResult.alignment;
        // When the result is resized, its mip level is copied onto the node; the alpha branch
        // always sets resized.
        if (this.resized=tabResult.resized) {
            imageTexture.mipLevel=tabResult.mipLevel;
        }
        final boolean noStop=tabResult.position==Integer.MAX_VALUE;
        if (!noStop) {
            if (this.alignment!=0&&this.alignment!=6) {
                imageTexture.getBox();
                this.tabStopNode=imageTexture;
                this.origin=n;
                if (imageTexture.supportsAlpha()&&this.origin+this.tabPosition>paragraphInfo.getContentWidth()) {
                    return Integer.MAX_VALUE;
                }
                return 0;
            }
            else {
                // Example: stop 1440 and after-margin 60 return 1500.
                final int tabPosition=this.tabPosition;
                final int localNextX=tabPosition+imageTexture.getMarginAfter();
                this.setPosition(imageTexture,localNextX);
                return localNextX;
            }
        }
        else {
            this.setPosition(imageTexture,0);
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the total advance of the glyphs, from the cursor's first position, that fit within
     * position, or of all glyphs if they all fit. Example: advances 100, 150 and 200 with a limit
     * of 300 return 250.
     */
    public static int measureTabs(final TextCursor cursor,final int position) {
        cursor.moveToFirst();
        int totalWidth=0;
        while (true) {
            final int nextWidth=cursor.getGlyphAdvance()+totalWidth;
            if (nextWidth>position) {
                return totalWidth;
            }
            if (!cursor.moveNext()) {
                return nextWidth;
            }
            totalWidth=nextWidth;
        }
    }

    /**
     * Leaves layout, resized and clipped unchanged.
     */
    public final void reset() {
        this.tabStopNode=null;
        this.origin=0;
        this.tabPosition=0;
        this.alignment=0;
    }

    /**
     * Returns the clipped flag set in computeTabPosition's decimal overflow case.
     */
    public final boolean isDecimalFound() {
        return this.clipped;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final int getTabPosition() {
        return this.tabPosition;
    }

    public final ImageTexture getTabStopNode() {
        return this.tabStopNode;
    }

    /**
     * Returns resized as set by the last applyTabStop.
     */
    public final boolean isPastMargin() {
        return this.resized;
    }
}
