/*
 * A text run that stores its characters as one string and works out the extra space that follows
 * it. computeSpacing adds automatic space where ideographic text meets a letter or digit at a run
 * boundary, and pulls back wide punctuation before a wide character or opening bracket. It caches
 * a zero result as flag bit 1024 and a non-zero one in the span state, and getWidth and
 * isOverflowing read it through that cache. getChildAt splits the run in two, and isOverflowing
 * joins the next run into this one, carrying that run's spacing over.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.MessageFormatter;
import app.core.StringUtil;

// A run that holds a whole string of text characters.
public class TextRun6 extends Span3 {

    public String text = "";

    public TextRun6(String text) {
        StringUtil.isNotEmpty(text);
        this.text = text;
    }

    /**
     * The span type is stored in bits 11 and 12 (mask 0x1800), so it ranges from 0 to 3, with 0
     * meaning not yet known.
     */
    public TextRun6(String text, int spanType) {
        StringUtil.isNotEmpty(text);
        this.text = text;
        this.setFlagBits(0x1800, 11, spanType);
    }

    @Override
    public final int getWidth() {
        int advance = super.getWidth();
        return this.computeSpacing() + advance;
    }

    @Override
    public final int computeOffsetFor(int index) {
        // A negative index counts from the end, so -1 on "abc" becomes 2. The result is the offset
        // at that character plus its advance passed through the two-argument computeSpacing.
        if(index < 0) {
            index += this.getText().length();
        }

        int width = this.computeSpacing(this.style.getRenderedFont().getGlyphAdvanceInt(this.getText().charAt(index)), 1);
        return this.computeOffsetAt(index) + width;
    }

    // Extra spacing after this run; the result is cached in the span state.
    public final int computeSpacing() {
        // Flag 1024 records an earlier zero result and state.spacing an earlier non-zero one, with
        // Integer.MIN_VALUE there meaning not yet computed.
        boolean suppressed = this.hasFlag(1024);
        boolean compress = false;
        if(suppressed) {
            return 0;
        }

        if(this.hasState() && this.state.spacing != Integer.MIN_VALUE) {
            return this.state.spacing;
        }

        // automatic spacing between ideographic text and letters or digits
        boolean autoSpace = false;
        // Auto space needs a kinsoku paragraph, a parent and a following break span, and at least
        // one of the two runs must not be an inline block.
        if(!this.isAbsolute() && this.hasCompactSpacing() && this.getParent2() != null) {
            Span3 nextSpan = this.getNextBreakSpan();
            if(nextSpan != null && (!this.isInlineBlock() || !nextSpan.isInlineBlock())) {
                char last = this.getText().charAt(this.getText().length() - 1);
                char first = nextSpan.getText().charAt(0);
                // Flags 0x400 and 0x800 on the box style switch on the extra space next to letters
                // and next to digits respectively.
                boolean letterSpacing = (((StyleRecord) this.getBox().style).flags & 0x400) != 0;
                boolean digitSpacing = (((StyleRecord) this.getBox().style).flags & 0x800) != 0;
                if((letterSpacing || digitSpacing) && !Strings.isSpaceChar(last) && !Strings.isSpaceChar(first)
                        && (Strings.isIdeographic(last) || Strings.isIdeographic(first))) {
                    // check the character on the side that is not ideographic
                    if(last == (Strings.isIdeographic(last) ? last : first)) {
                        last = first;
                    }

                    autoSpace = letterSpacing && Strings.isLetterChar(last) || digitSpacing && Character.isDigit(last);
                }
            }
        }

        int spacing;
        if(autoSpace) {
            // alignRight is true only when the paragraph wraps words; it is passed with the
            // inline-block state, font family, size and height to FontWidths.measureText.
            boolean alignRight = this.getParagraph() != null && this.getParagraphProperties().isWordWrap();
            int fontValue = this.style.size();
            spacing = FontWidths.measureText(this.style.getRenderedFont().font.family, fontValue, this.style.height, this.isInlineBlock(), alignRight);
        }
        else {
            spacing = 0;
        }

        // Punctuation compression: a run ending in a wide character wider than the base width is
        // pulled back by one base width. This happens only when the next run starts with a wide
        // character or an opening bracket. The spacing can end up negative.
        // lineHeight holds the run's kerning threshold in half-points, so 0 means no kerning.
        int lineHeight = this.style.lineHeight;
        // Example: with size() 12000 the limit is 24, so a lineHeight of 1 to 24 qualifies; the
        // document's characterSpacingControl must also be non-zero.
        if(lineHeight != 0 && lineHeight <= this.style.size() / 500 && this.hasCompactSpacing()
                && this.getContext().getDocument().settings.characterSpacingControl != 0) {
            StringUtil.isNotEmpty(this.getText());
            char last = this.getText().charAt(this.getText().length() - 1);
            if(Strings.isWideChar(last) && this.style.getRenderedFont().getGlyphAdvanceInt(last) > this.style.getRenderedFont().getEmWidth()) {
                Span3 nextSpan = this.getNextBreakSpan();
                // The next run counts if hasBit16 is set on its mode, or, with
                // strictFirstAndLastChars off, if it is not hidden.
                if(nextSpan != null && (ChartWriter.hasBit16(nextSpan.mode) || !this.getContext().getDocument().settings.strictFirstAndLastChars && !nextSpan.isHidden())) {
                    char first = nextSpan.getText().charAt(0);
                    // next run starts with a wide character or an opening bracket
                    if(Strings.isWideChar(first) || "〈《「『【〔（［｛‘“・；".indexOf(first) >= 0) {
                        compress = true;
                    }
                }
            }
        }

        if(compress) {
            // Auto space and compression can both apply, giving the measured space minus one base
            // width.
            spacing -= this.style.getRenderedFont().getEmWidth();
        }

        // A zero result is cached as flag 1024 without creating state, so later calls return at
        // the first check.
        if(spacing == 0) {
            this.setFlagBit(1024, true);
        }
        else {
            this.ensureState();
            this.state.spacing = spacing;
        }

        return spacing;
    }

    @Override
    public final Span3 getChildAt(int index) {
        // Splits at index: a new run holding the first index characters, with the same span type
        // and mode, is inserted before this one and returned. Example: "abcdef" split at 2 returns
        // "ab" and leaves "cdef" here.
        Span3 head = new TextRun6(this.getText().substring(0, index), this.getSpanType());
        head.mode = this.mode;
        String text = this.text;
        // The end index reduces to text.length(), so this run keeps every character from index on.
        this.text = text.substring(index, text.length() - index + index);
        this.insertBefore(head);
        return head;
    }

    @Override
    public final Span3 copyNode() {
        Span3 copy = new TextRun6(this.getText(), this.getSpanType());
        copy.mode = this.mode;
        this.copyPropertiesTo(copy);
        return copy;
    }

    @Override
    public final int getChildCount() {
        // Counts the stored characters, not the string getText may upper-case.
        return this.text.length();
    }

    @Override
    public final int getSpanKind() {
        return 9217;
    }

    @Override
    public final int getSpanType() {
        // The type is computed from the first character on first use and then kept in the flag
        // bits, so the text must be non-empty here.
        int spanType = this.readFlagBits(0x1800, 11);
        if(spanType == 0) {
            spanType = ChartWriter.getCharWidthClass(this.getText().charAt(0));
            this.setFlagBits(0x1800, 11, spanType);
        }

        return spanType;
    }

    @Override
    public final String getText() {
        // A non-zero style alignment makes every caller of getText see upper-case text in the
        // default locale, while the stored text keeps its case.
        if(this.style != null && this.style.alignment != 0) {
            return this.text.toUpperCase();
        }

        return this.text;
    }

    public final boolean hasCompactSpacing() {
        return this.getParagraph() != null && this.getParagraphProperties().isKinsoku();
    }

    @Override
    public final boolean isAbsolute() {
        return this.getTypeFlags() == 5121;
    }

    @Override
    public final boolean isFloating() {
        return this.getParagraph() != null && (!this.getParagraphProperties().isWordWrap() || this.isInlineBlock());
    }

    @Override
    public final boolean isAbsoluteRight() {
        return this.getParagraph() != null && this.getParagraphProperties().isWordWrap() && this.isInlineBlock();
    }

    // Merges the following run into this one.
    @Override
    public final boolean isOverflowing() {
        // Returns false and changes nothing when canMergeWith(1024) refuses. Otherwise this run
        // takes over the end of the next run, so that run's spacing is copied here before the
        // texts are joined.
        if(!this.canMergeWith(1024)) {
            return false;
        }

        TextRun6 nextRun = this.nextSibling instanceof TextRun6 ? (TextRun6)this.nextSibling : null;
        if(nextRun != null) {
            int spacing = nextRun.computeSpacing();
            if(spacing == 0) {
                this.setFlagBit(1024, true);
            }
            else {
                this.setFlagBit(1024, false);
                // State is created only for a real value; existing state is overwritten either
                // way.
                if(spacing != Integer.MIN_VALUE) {
                    this.ensureState();
                }

                if(this.hasState()) {
                    this.state.spacing = spacing;
                }
            }
        }

        // The joined text uses the next sibling's getText, and replaceWithSpan follows, so every
        // call past the first check returns true.
        this.text = MessageFormatter.concat(this.text, ((Span3)this.nextSibling).getText());
        this.replaceWithSpan();
        return true;
    }
}
