/*
 * Turns a regex match into a TitledOption that keeps the full matched text as its raw value and
 * shows that text, minus its first character and unescaped, as the display value.
 */
package app.render;

import app.core.RegexMatcher;

public final class CapitalizeFilter extends LabelFactoryBase {

    public CapitalizeFilter() {
        super(8, CssPatterns.HASH_PATTERN);
    }

    @Override
    public final Attribute2 newMatcher(RegexMatcher run) {
        String text = run.text();
        String display = text;
        // drop the leading marker character
        if(text.length() > 0) {
            display = text.substring(1);
        }

        display = ChartWriter.unescapeString(display, false);
        return new TitledOption(run.text(), display, this.kind);
    }
}
