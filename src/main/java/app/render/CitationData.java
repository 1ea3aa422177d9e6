/*
 * Holds public parsing state in three integer stacks and two reverse stacks, and builds a revision
 * record from an element's cite and datetime attributes.
 */
package app.render;

import app.core.IntStack;
import app.core.ReverseStack;
import app.core.FormatUtils;
import app.core.CalendarSource;

/**
 * Parsing state for revision markup.
 */
public final class CitationData  {

    public IntStack quotes = new IntStack();
    public IntStack notes = new IntStack();
    public IntStack refs = new IntStack();

    public ReverseStack leftPath = new ReverseStack();
    public ReverseStack rightPath = new ReverseStack();


    /**
     * The position p is passed through unchanged; the author comes from the cite attribute and the
     * date from the datetime attribute, parsed with parseDateNeutral.
     */
    public static RevisionInfo createCitation(Typeface2 input, int p) {
        String author = input.resolveName("cite", "");
        CalendarSource datePart = FormatUtils.parseDateNeutral(input.resolveName("datetime", ""));
        return new RevisionInfo(p, author, datePart);
    }
}
