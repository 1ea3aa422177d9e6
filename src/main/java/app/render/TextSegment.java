/*
 * Wraps one laid-out text span for rendering. It holds the span's text with non-breaking spaces
 * turned into spaces, resolves the link target (refId and refName) the span belongs to, and
 * reports geometry from the span's integer layout values divided by 1000. Glyph formatting, text
 * and the packed position are each computed on first use and cached in fields.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import doc.util.Strings;

public class TextSegment extends LayoutItem {
    public StyleWrapper glyphCache;
    public String text;
    public String refId;
    public String refName;
    /**
     * Set either by packPosition on its first call or by setPosition; timingCached marks it valid.
     */
    public long cachedTicks = 0;
    public boolean timingCached = false;

    public TextSegment(LayoutNode run, String source) {
        super(run);
        if (source == null)
            text = null;
        else
            text = source.replace('\u00a0', ' ');
        if (text != null) {
            char[] arr = text.toCharArray();
            Strings.normalize(arr);
            String text2 = new String(arr);
            MessageFormatter.areEqual(text, text2);
        }
        refId = null;
        refName = null;
        // Link resolution tries, in turn: a span of kind 25604 with a non-empty wrapper address,
        // an enclosing field of type 88, 3, 72 or 37, and then the footnote fallback below.
        if (getTextNode().getSpanKind() == 25604) {
            LayoutBox4 tn = (LayoutBox4)getTextNode();
            if (StringUtil.isNotEmpty(tn.wrapper.getAddress())) {
                refId = tn.wrapper.getAddress();
                refName = tn.wrapper.getTarget();
            }
        }
        if (refId == null) {
            Span3 g = getTextNode();
            PathNode f = g.findAncestorOfType(false, 88, 3, 72, 37);
            if (f != null) {
                // Once a field is found both values start empty, so a field that yields no target
                // leaves refId as "" rather than null. For example, a bookmark reference (37)
                // without the \h switch keeps "" and skips the footnote fallback.
                refId = "";
                refName = "";
                switch (f.getFieldType()) {
                case 3:
                    refId = "#" + ((PageReferenceField)f.getFieldRange()).getArgument();
                    break;
                case 37:
                    BookmarkReference br = (BookmarkReference)f.getFieldRange();
                    if (br.getSwitches().getSwitch("\\h") != null)
                        refId = "#" + br.getBookmarkName();
                    break;
                case 72:
                    refId = "#" + ((BookmarkField)f.getFieldRange()).getBookmarkName();
                    break;
                case 88:
                    Hyperlink hl = (Hyperlink)f.getFieldRange();
                    // The hyperlink address with its location appended as a fragment; type 88 is
                    // also the only field case that sets refName.
                    refId = PathUtil.appendFragment(hl.getAddress(), hl.getLocation());
                    break;
                }
                if (f.getFieldType() == 88) {
                    refName = ((Hyperlink)f.getFieldRange()).getTarget();
                }
            }
        }
        // Last fallback: the footnote identifier, used only when the element has a local result
        // and note links set (RenderOptions2.complianceFlag).
        if (refId == null) {
            LayoutNode e = element;
            if ((e.getLocalResult() != null) && (element.getOptions().complianceFlag)) {
                FootnoteSpan fr = e instanceof FootnoteSpan ? (FootnoteSpan)e : null;
                if (fr != null)
                    refId = fr.getIdentifier();
            }
        }
        if (refId == null)
            refName = null;
    }

    public final ScaledFont getTextStyle() {
        return getTextNode().style.getRenderedFont();
    }

    /**
     * Computed once per segment. When the group's marker depth is not Integer.MIN_VALUE, a
     * formatter for that depth is built and kept only here; otherwise the style's shared
     * width-based one is used, created on first need. Collapsed spans use createRenderer and the
     * others use buildCharFormat.
     */
    public final StyleWrapper getGlyphs() {
        if (glyphCache == null) {
            SiblingRange grp = getTextNode().getGroup();
            boolean custom_attr = false;
            if (grp != null)
                custom_attr = grp.markerDepth != Integer.MIN_VALUE;
            if (custom_attr) {
                int spanId = grp.markerDepth;
                if (getTextNode().isCollapsed())
                    glyphCache = getTextNode().style.createRenderer(spanId);
                else
                    glyphCache = getTextNode().style.buildCharFormat(spanId);
            } else {
                if (getTextNode().isCollapsed()) {
                    if (getTextNode().style.fontHolder == null)
                        getTextNode().style.fontHolder = getTextNode().style.createRenderer(getTextNode().style.width);
                    glyphCache = getTextNode().style.fontHolder;
                } else {
                    if (getTextNode().style.fontHolderAlt == null)
                        getTextNode().style.fontHolderAlt = getTextNode().style.buildCharFormat(getTextNode().style.width);
                    glyphCache = getTextNode().style.fontHolderAlt;
                }
            }
        }
        return glyphCache;
    }

    public final String getText() {
        // Read lazily when the constructor got no text; a null from the span stays null and is
        // fetched again on the next call.
        if (text == null) {
            text = getTextNode().getText();
            if (text != null)
                text = text.replace('\u00a0', ' ');
        }
        return text;
    }

    /**
     * Null when the element is not a Span3; nearly every other method dereferences the result
     * directly, so they need a Span3 element.
     */
    public final Span3 getTextNode() {
        LayoutNode e = element;
        return e instanceof Span3 ? (Span3)e : null;
    }

    public final boolean isVertical() {
        return getTextNode().isCollapsed() && getTextNode().style.getTextFlow().isVertical();
    }

    /**
     * No spacing when the tab count is 0, the span is vertical or it starts past the content
     * width; with tab count 2 the five listed span kinds are excluded as well.
     */
    public boolean hasSpacing() {
        if (getTextNode().style.tabCount == 0)
            return false;
        if (isVertical())
            return false;
        if (isBeforeStart())
            return false;
        if (getTextNode().style.tabCount == 2)
            if (getTextNode().getSpanKind() == 10754 || getTextNode().getSpanKind() == 12803 || getTextNode().getSpanKind() == 9747 || getTextNode().getSpanKind() == 10770 || getTextNode().getSpanKind() == 10782)
                return false;
        return true;
    }

    /**
     * Insets top and bottom by the style's measured size and widens by the end padding. Example:
     * top 10000, measured size 500 and parent height 20000 give y 10.5 and height 19.0.
     */
    public Rect2 getBounds2() {
        Span3 mt = getTextNode();
        int x = mt.getLeft2();
        int y = mt.getTop() + mt.style.getStyle().measureSize();
        int wd = mt.getCachedExtent() + mt.getPaddingEnd();
        int ht = mt.getParent2().getHeight2() - mt.style.getStyle().measureSize() * 2;
        return new Rect2(x / 1000.0F, y / 1000.0F, wd / 1000.0F, ht / 1000.0F);
    }

    public final float getBaselineOffset() {
        return ((float)getTextNode().getCachedExtent()) / 1000;
    }

    @Override
    public final float getHeight() {
        if (element == null)
            return 0;
        return super.getHeight();
    }

    @Override
    public final float getWidth() {
        if (element == null)
            return 0;
        return super.getWidth();
    }

    /**
     * Packs the left position and adjusted size once; after setPosition the supplied value is
     * returned instead.
     */
    @Override
    public long packPosition() {
        if (!timingCached) {
            cachedTicks = DateParseHelper.packFixedPoint(Strings.toPoint(getTextNode().getLeft2(), getTextNode().getAdjustedSize()));
            timingCached = true;
        }
        return cachedTicks;
    }

    @Override
    public final void setPosition(long l) {
        cachedTicks = l;
        timingCached = true;
    }

    public boolean isSpacer() {
        return false;
    }

    public final Rect2 getBoundsRect() {
        return new Rect2(getX(), getTextNode().getTop() / 1000f, getWidth(), getTextNode().getHeight() / 1000f);
    }

    public boolean isHidden() {
        return false;
    }

    public final double getScaleRatio() {
        return getTextNode().getExtraSpacing() / 1000.0F;
    }

    /**
     * Example for a spanning span: content width 100000, left 90000 and extent 20000 run past the
     * edge, so the result is (100000 − 90000) / 1000 = 10.0. A span fully inside returns end
     * padding plus the extent.
     */
    public final float getLeftOffset() {
        if (isBeforeStart())
            return 0;
        else
            if (isSpanning())
                return (((LayoutBox2)getTextNode().getParent2()).getContentWidth() - getTextNode().getLeft2()) / 1000f;
            else {
                float period = getBaselineOffset();
                return getTextNode().getPaddingEnd() / 1000f + period;
            }
    }

    /**
     * Only collapsed spans can lie before the start or span the edge, and the two are exclusive:
     * one needs left beyond the content width, the other needs left at or within it.
     */
    public final boolean isBeforeStart() {
        return getTextNode().isCollapsed() && (getTextNode().getLeft2() > ((LayoutBox2)getTextNode().getParent2()).getContentWidth());
    }

    public final boolean isSpanning() {
        return (getTextNode().isCollapsed() && (getTextNode().getLeft2() <= ((LayoutBox2)getTextNode().getParent2()).getContentWidth())) &&
                ((getTextNode().getLeft2() + getTextNode().getCachedExtent()) > ((LayoutBox2)getTextNode().getParent2()).getContentWidth());
    }
}
