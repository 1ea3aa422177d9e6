/*
 * Tokenizer that tracks run attributes at both ends of the current text range. first takes the run
 * properties of the first text character, and last takes those of a break character or a paragraph
 * mark; reset makes the previous end the next start.
 */
package app.render;

public final class TextRangeTokenizer extends TextTokenizer {
    public CssStyle first;
    public CssStyle last;
    public boolean finished2;

    public TextRangeTokenizer(Iterable source, StyledBox provider) {
        super(source, provider);
    }

    @Override
    public final boolean advance() {
        // Once finished2 is set, advance clears first and reports true without calling the base
        // advance.
        if (this.finished2) {
            this.first = null;
            return true;
        } else if (!super.advance()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void reset() {
        this.first = this.last;
        this.last = null;
    }

    @Override
    public final void onNext() {
        // A paragraph boundary ends a pending range with the paragraph mark's attributes.
        if (isAtBoundary() && isWordState()) {
            this.last = ((StyledBox) this.current).ownAttrs;
        }
    }

    @Override
    public final void onTextChar(char ch) {
        // Only the first text character of a range sets first, and the value stays until reset or
        // a finished advance replaces it.
        if (this.first == null) {
            this.first = ((TextSpan) this.current).runProps;
        }
    }

    @Override
    public final void onBreakChar(char c) {
        this.last = ((TextSpan) this.current).runProps;
    }
}
