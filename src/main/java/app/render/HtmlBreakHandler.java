/*
 * Turns render events into HTML output. Text runs and special characters go to the shared
 * TabLayoutWriter. Line, paragraph, page and column breaks become br elements on the context's
 * HTML writer, and page and column breaks also carry CSS break properties. Tabs are placed against
 * the paragraph's tab stops: either written at once as a leader, or held on the writer until the
 * following text is known. Every path that writes a br resets the text writer afterwards.
 */
package app.render;

import app.core.MessageFormatter;

public final class HtmlBreakHandler implements RenderListener {

    public TabLayoutWriter textWriter;
    /**
     * Count of upcoming page or column breaks to swallow instead of writing; this class only
     * decrements it while it is positive.
     */
    public int pendingBreaks;
    public Tagged context;
    /**
     * Checked by the page and column break handlers; while it reports a frame, both breaks are
     * dropped and pendingBreaks is left untouched.
     */
    public HtmlTableWriter2 pageState;

    public HtmlBreakHandler(TabLayoutWriter writer, Tagged context, HtmlTableWriter2 pageState) {
        this.textWriter = writer;
        this.context = context;
        this.pageState = pageState;
    }

    @Override
    public void text(StyleWrapper charStyle, String text, int codePage) {
        this.textWriter.writeRun(charStyle, text, codePage, true, 0);
    }

    @Override
    public void lineBreak() {
        ((HtmlDocumentWriter)this.context).htmlWriter.openNode("br", 1);
        DocumentBuilder2 builder = ((HtmlDocumentWriter)this.context).htmlWriter;
        // Confirms the br just opened is still the current node, so closeNode ends that element
        // and not an enclosing one.
        MessageFormatter.checkEquals(builder.currentNode.tagName, "br");
        builder.closeNode();
        this.textWriter.reset();
    }

    @Override
    public void pageBreak() {
        if (!this.pageState.hasFrame()) {
            if (this.pendingBreaks > 0) {
                --this.pendingBreaks;
            } else {
                ((HtmlDocumentWriter)this.context).htmlWriter.openNode("br", 1);
                // The break style is applied while the br is still open, before closeNode.
                CssBuilder style = new CssBuilder();
                style.setStringProperty("page-break-before", "always");
                style.setStringProperty("clear", "both");
                ((HtmlDocumentWriter)this.context).styleWriter.applyStyle(style);
                DocumentBuilder2 builder = ((HtmlDocumentWriter)this.context).htmlWriter;
                MessageFormatter.checkEquals(builder.currentNode.tagName, "br");
                builder.closeNode();
                this.textWriter.reset();
            }
        }
    }

    @Override
    public void columnBreak() {
        if (!this.pageState.hasFrame()) {
            if (this.pendingBreaks > 0) {
                --this.pendingBreaks;
            } else {
                ((HtmlDocumentWriter)this.context).htmlWriter.openNode("br", 1);
                CssBuilder style = new CssBuilder();
                // Same sequence as pageBreak; only the CSS break property differs.
                style.setStringProperty("mso-column-break-before", "always");
                style.setStringProperty("clear", "both");
                ((HtmlDocumentWriter)this.context).styleWriter.applyStyle(style);
                DocumentBuilder2 builder = ((HtmlDocumentWriter)this.context).htmlWriter;
                MessageFormatter.checkEquals(builder.currentNode.tagName, "br");
                builder.closeNode();
                this.textWriter.reset();
            }
        }
    }

    @Override
    public void fixedSpace(StyleWrapper charStyle) {
        // Written as a hexadecimal character reference for U+00A0, the no-break space.
        this.textWriter.writeText(charStyle, "&#xa0;", 0);
    }

    @Override
    public void optionalHyphen(StyleWrapper charStyle) {
        // U+00AD, the soft hyphen.
        this.textWriter.writeText(charStyle, "&#xad;", 0);
    }

    @Override
    public void nonBreakingHyphen(StyleWrapper charStyle) {
        // U+2011, the non-breaking hyphen.
        this.textWriter.writeText(charStyle, "&#x2011;", 0);
    }

    @Override
    public void directionMark(StyleWrapper charStyle, boolean isRtl) {
        // U+200F, the right-to-left mark, when isRtl is set; otherwise U+200E, the left-to-right
        // mark.
        this.textWriter.writeText(charStyle, isRtl ? "&#x200f;" : "&#x200e;", 0);
    }

    @Override
    public void tab(StyleWrapper charStyle) {
        TabLayoutWriter writer = this.textWriter;
        // Flushes a tab that an earlier call deferred (alignment 1 or 2 below) before this tab is
        // placed.
        writer.emitPendingTab(null, "");
        TabStops tabSettings = writer.document != null ? writer.document.styleAttrs.getTabStops() : null;
        boolean placed = false;
        if (tabSettings != null) {
            // Horizontal position reached on the current line: the line start plus the widths of
            // tabs already written on it.
            double offset = writer.lineStartX + writer.tabWidthUsed;
            if (writer.tabStops == null) {
                // Built once per writer and then cached; the default stop interval is divided by
                // 20, so a setting of 720 yields 36.
                writer.tabStops = LayoutUtils.computeTabStops(tabSettings, writer.document.getDocument().settings.defaultTabStop / 20.0, 1);
            }
            // first stop lying beyond the current offset
            TextMetrics2 nextStop = null;
            for (TextMetrics2 stop : writer.tabStops) {
                if (stop.points > offset) {
                    nextStop = stop;
                    break;
                }
            }
            if (nextStop != null) {
                // Any deferred tab was flushed at the top, so both fields are cleared before they
                // may be set again below.
                writer.pendingTab = null;
                writer.graphics = null;
                int alignment = nextStop.leftIndent;
                if (alignment == 0) {
                    double width = nextStop.points - offset;
                    // Example: with the next stop at 72 and an offset of 30, a 42-wide leader is
                    // written and tabWidthUsed grows by 42, so the next tab searches from 72.
                    writer.writeTabLeader(nextStop, charStyle, width);
                    writer.tabWidthUsed += width;
                    placed = true;
                } else if (alignment == 1 || alignment == 2) {
                    // written once the following text is known
                    writer.pendingTab = nextStop;
                    writer.graphics = charStyle;
                    placed = true;
                }
            }
        }
        // Reached when there are no tab settings, when no stop lies past the offset, or when the
        // alignment is not 0, 1 or 2; a single cached stop is passed on, otherwise null.
        if (!placed) {
            TextMetrics2[] stops = writer.tabStops;
            writer.emitTabFill(charStyle, stops != null && stops.length == 1 ? stops[0] : null);
        }
    }

    @Override
    public void paragraphBreak() {
        // A paragraph break is written exactly like a line break, as one br.
        this.lineBreak();
    }
}
