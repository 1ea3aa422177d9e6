package app.core;

import java.util.ArrayList;

/**
 * A pattern that cuts a text into the runs it matches, from left to right.
 */
public final class TextPattern {
    public final RegexPattern pattern;

    public TextPattern(String expression, int options) {
        this.pattern = new RegexPattern(expression, options);
    }

    /**
     * Every match of the pattern in text, in order; the groups of each tell what kind of run it is.
     */
    public final RegexMatch[] split(String text) {
        ArrayList<RegexMatch> matches = this.pattern.matches(text);
        return matches.toArray(new RegexMatch[matches.size()]);
    }
}
