/*
 * Holds a field's text and its style range and renders the text for display. The raw text is
 * tokenized at most once into a cached string, and reset clears that cache. render unescapes the
 * text and, when limit is nonzero, replaces it with a value looked up through ResolverRegistry.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public class ResolvedText implements Styled, Refreshable {
    public CharRun cachedRun;
    public FieldBase context;
    public ElementRange fallbackStyle;
    public boolean isAscii;
    public int limit;
    public ElementRange style;
    public String text;

    /**
     * A null text is rebuilt from the WordTokenizer: no token gives an empty string, one token
     * gives its text, and a second token throws IllegalStateException.
     */
    public final void resolveText() {
        if (this.text == null) {
            WordTokenizer wordTokenizer = new WordTokenizer(this);
            String str;
            if (!wordTokenizer.readToken(false, false)) {
                str = "";
            } else {
                str = wordTokenizer.getText();
                if (wordTokenizer.readToken(false, false)) {
                    throw new IllegalStateException();
                }
            }
            this.text = str;
        }
    }

    @Override
    public final void reset() {
        this.text = null;
        this.cachedRun = null;
    }

    @Override
    public final FormulaValue getTransform() {
        return new NamedValueRef(render(true));
    }

    @Override
    public final ElementRange getFrame() {
        return this.style;
    }

    /**
     * The flag z is passed on to the unescaping and also decides quoting. On a lookup hit with z
     * false, a value that needs quotes is wrapped in double quotes. On a miss with z true, the
     * text already unescaped with true is returned.
     */
    public final String render(boolean z) {
        int i = this.limit;
        String text2;
        if (i == 0) {
            resolveText();
            text2 = Unescaper.unescapeIfNeeded(this.text, this.style, z);
        } else {
            resolveText();
            String unescapeIfNeeded = Unescaper.unescapeIfNeeded(this.text, this.style, true);
            String lookupValue = ResolverRegistry.lookupValue(unescapeIfNeeded, this.limit);
            if (lookupValue == null) {
                if (z) {
                    text2 = unescapeIfNeeded;
                } else {
                    resolveText();
                    text2 = Unescaper.unescapeIfNeeded(this.text, this.style, false);
                }
            } else if (!z && StringUtil.needsQuotes(lookupValue)) {
                text2 = MessageFormatter.format("\"{0}\"", lookupValue);
            } else {
                text2 = lookupValue;
            }
        }
        return text2;
    }

    public final boolean isWrapped() {
        return !this.isAscii && FieldNameUtils.isLongRange(this.style);
    }

    public final String getText() {
        return render(true);
    }

    public ResolvedText(FieldBase context, String text, CharRun cachedRun, ElementRange style, ElementRange fallbackStyle, int limit) {
        this.context = context;
        this.text = text;
        this.cachedRun = cachedRun;
        this.style = style;
        this.limit = limit;
        this.fallbackStyle = fallbackStyle;
        // isAscii is true when the first character of a nonempty text is a quote for
        // WordTokenizer; isWrapped then returns false.
        boolean z = false;
        if (StringUtil.hasText(text)) {
            z = WordTokenizer.isQuote(text.charAt(0));
        }
        this.isAscii = z;
    }
}
