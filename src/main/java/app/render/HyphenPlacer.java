/*
 * Tries to move a line's break back into the word at the line end so the line can end at a
 * hyphenation point. tryHyphenate stores the paragraph, cursor and offset in the public fields. It
 * gives up for non-text spans, disabled or suppressed hyphenation, or a flagged parent style.
 * Otherwise it walks the text nodes to find where the word starts, collects its text, and looks up
 * a hyphenator for the word's language in a shared cache. It then hyphenates each letter run and
 * steps the cursor back until a hyphen fits before the line end. On success the cursor is left at
 * the chosen point; otherwise it is put back where it was.
 */
package app.render;

import app.core.MathUtil;
import app.core.StringUtil;

/**
 * Looks for a place to hyphenate the word at the end of a line.
 */
public final class HyphenPlacer
{
    public LayoutBox2 paragraph;

    /**
     * The text cursor that is stepped back over the word.
     */
    public TextCursor cursor;

    /**
     * Added to the paragraph position to get the end of the line.
     */
    public int offset;

    /**
     * Returns true only when a point was found; cursor2 is the object stored and moved by the
     * search, so the caller sees its new position.
     */
    public final boolean tryHyphenate(LayoutBox2 p, int startOffset, TextCursor cursor2, int leadingPx)
    {
        paragraph = p;
        cursor = cursor2;
        offset = startOffset;

        if (!BiffVersionChecks.isTextKind(cursor2.getNode().getSpanKind()))
        {
            return false;
        }
        if (!paragraph.getParagraphFormat().enabled)
        {
            return false;
        }
        // A set 0x080000 bit in the parent text node's style flags turns hyphenation off for this
        // paragraph.
        if ((((StyleRecord) ((FloaterTextNode) paragraph.parent).style).flags & 0x080000) != 0)
        {
            return false;
        }
        if (paragraph.suppressesHyphenation())
        {
            return false;
        }

        int[] charsBefore = new int[1];
        int[] charsAfter = new int[1];
        int[] scriptCode = new int[1];
        Span3[] firstGlyphs = new Span3[1];
        firstGlyphs[0] = null;

        firstGlyphs[0] = null;
        // The search starts at the cursor's node and character. charsBefore counts word characters
        // up to the first node whose paragraph has an end edge, and charsAfter counts those from
        // there on.
        Span3 firstGlyph = cursor2.getNode();
        int gi = cursor2.index;
        charsBefore[0] = 0;
        charsAfter[0] = 0;
        scriptCode[0] = 0;
        int wordStart = 0;
        {
            LayoutBox2 curParagraph;
            boolean beforeParagraph = true;
            curParagraph = (LayoutBox2) firstGlyph.getParent2();
            while (true)
            {
                StringUtil.requireText(firstGlyph.getText());
                if (!(firstGlyph instanceof NoBreakHyphen))
                {
                    // Finds the last hyphen at or before gi. Example: text "co-operate" with gi 9
                    // gives 2, so wordStart is 3 and 9 - 3 + 1 = 7 characters are counted. A
                    // hyphen exactly at gi ends the search, and on the first node this leaves no
                    // word.
                    int breakthere = firstGlyph.getText().substring(0, gi + 1 + 0).lastIndexOf('-');
                    if (breakthere == gi) // at the hyphen?
                    {
                        break;
                    }
                    firstGlyphs[0] = firstGlyph;
                    wordStart = breakthere + 1;

                    if (beforeParagraph)
                    {
                        charsBefore[0] += gi - wordStart + 1;
                    } else
                    {
                        charsAfter[0] += gi - wordStart + 1;
                    }

                    // Word starts inside this node?
                    if (wordStart > 0)
                        break;
                }

                // Moves to the next text node found by findNode; gi then points at its last
                // character, so the whole node is searched for a hyphen.
                firstGlyph = TextCursor.findNode((Span3) firstGlyph.nextSibling, null, null, false, false);
                if (firstGlyph == null || !BiffVersionChecks.isTextKind(firstGlyph.getSpanKind()))
                    break;
                // Crossing into a paragraph with an end edge switches counting to charsAfter; any
                // other new paragraph just becomes the current one.
                if (beforeParagraph && curParagraph != (LayoutBox2) firstGlyph.getParent2())
                    if (((LayoutBox2) firstGlyph.getParent2()).hasEndEdge())
                        beforeParagraph = false;
                    else
                        curParagraph = (LayoutBox2) firstGlyph.getParent2();
                gi = firstGlyph.getText().length() - 1;
            }
        }

        String word;
        {
            // Collect the word starting after the hyphen.
            if (firstGlyphs[0] == null)
            {
                word = null;
            } else
            {
                // The language of the node where the word starts selects the hyphenation
                // dictionary below.
                scriptCode[0] = firstGlyphs[0].style.languageId;
                Span3 w = firstGlyphs[0];

                int stop = w.getText().length() - 1;
                var wordB = new StringBuilder();
                while (true)
                {
                    StringUtil.requireText(w.getText());
                    if (!(w instanceof NoBreakHyphen))
                    {
                        // The part is cut at the first hyphen after wordStart, so the word ends
                        // before it. If the part ends before its node's last character, the word
                        // is complete.
                        int hyphenAt = w.getText().substring(wordStart, stop - wordStart + 1 + wordStart).indexOf('-');
                        if (hyphenAt >= 0)
                        {
                            stop = hyphenAt + wordStart - 1;
                        }
                        wordB.append(w.getText(), wordStart, stop - wordStart + 1 + wordStart);
                        if (stop < w.getText().length() - 1) // word ends inside this node
                            break;
                    }

                    // Otherwise the word continues into the previous text node, read from its
                    // first character.
                    w = TextCursor.findNode((Span3) w.prevSibling, null, null, true, false);
                    if (w == null || !BiffVersionChecks.isTextKind(w.getSpanKind()))
                        break;
                    stop = w.getText().length() - 1;
                    wordStart = 0;
                }
                word = wordB.toString();
            }
        }

        final int charsBefore1 = charsBefore[0];
        final int charsAfter1 = charsAfter[0];
        final int scriptCode1 = scriptCode[0];
        final Span3 firstGlyph1 = firstGlyphs[0];

        if (word == null)
        {
            return false;
        }

        FrameContext dc = paragraph.getContext();
        Hyphenator tr;

        // The shared cache is read under its lock.
        synchronized (SharedState.lock)
        {
            tr = (Hyphenator) SharedState.cache.get(scriptCode1);
        }

        // A missing entry and Hyphenator.instance both count as no dictionary. The warning is sent
        // once per context state, and only when the document has a data source.
        if (tr == null || tr == Hyphenator.instance)
        {
            if (!dc.getState().missingDictionaryReported)
            {
                if (dc.document != null && dc.document.dataSource != null)
                {
                    dc.document.dataSource.handle(ChartWriter.describeNodePath(
                            "Missing hyphenation dictionary. Lines of text can wrap differently.", null));
                    dc.getState().missingDictionaryReported = true;
                }

            }
            tr = null;
        }
        if (tr == null)
        {
            return false;
        }

        boolean itsTooShort = false;
        // Unless the format ignores the zone, the available width is the parent box width, less
        // padding for kind 16 boxes, less the parent text node's preferred width and horizontal
        // margins.
        if (!paragraph.getParagraphFormat().isZoneIgnored())
        {
            int widthPx = paragraph.getParent2().getWidth();
            if (paragraph.getParent2().getKind() == 16)
            {
                BlockLayoutBox b = (BlockLayoutBox) paragraph.getParent2();
                widthPx -= b.getPaddingLeft() + b.getPaddingRight();
            }

            widthPx -= ((FloaterTextNode) paragraph.parent).getPreferredWidth() + ((FloaterTextNode) paragraph.parent).getHorizontalMargins();

            int freePx;
            // freePx sums the widths of the spans before the word's first node in this paragraph;
            // it stays 0 when the word starts in another paragraph.
            if ((LayoutBox2) firstGlyph1.getParent2() != paragraph)
                freePx = 0;
            else
            {
                freePx = 0;
                Span3 glyph = paragraph.getFirstSpan();
                while (glyph != firstGlyph1)
                {
                    freePx += glyph.getWidth();
                    glyph = glyph.getNextSibling();
                }
            }

            // Example: widthPx 500, fullTurn 100 and freePx 450 give 450 > 400, so nothing is
            // hyphenated.
            itsTooShort = freePx > 0 && freePx > widthPx - paragraph.getParagraphFormat().fullTurn;
        }

        if (itsTooShort)
        {
            return false;
        }

        // When the format's active flag is off, all-uppercase letter runs keep no hyphenation
        // points.
        final boolean keepCase = !paragraph.getParagraphFormat().active;

        // Hyphenate it.
        int[] charPointPerms;
        {
            var part = new StringBuilder();
            charPointPerms = new int[word.length()];
            int part_startIdx = 0; // where is part[0] in the given word

            // The word is split into runs of letters. Each run is hyphenated on its own and its
            // values are copied into charPointPerms at the run's position, while non-letter
            // positions stay 0.
            for (int parsePtr = 0; parsePtr < word.length(); ++parsePtr)
            {
                boolean lookAtThis = Character.isLetter(word.charAt(parsePtr));
                if (lookAtThis)
                {
                    if (part.length() == 0)
                        part_startIdx = parsePtr;
                    part.append(word.charAt(parsePtr));
                } else
                    charPointPerms[parsePtr] = 0;

                // A run is processed once a non-letter follows it or the word ends.
                if (lookAtThis && parsePtr != word.length() - 1)
                    continue; // not yet at the end of a letter run

                if (part.length() == 0)
                {
                    part.setLength(0);
                    continue;
                }

                var caseonly_UPPER = true;
                var caseonly_lower = true;
                // caseonly_lower stays true only if every letter is lowercase, and caseonly_UPPER
                // only if every letter is uppercase.
                for (int i = 0; i < part.length(); i++)
                {
                    if (caseonly_lower && Character.isLowerCase(part.charAt(i)))
                        caseonly_lower = true;
                    else
                        caseonly_lower = false;
                    if (caseonly_UPPER && Character.isUpperCase(part.charAt(i)))
                        caseonly_UPPER = true;
                    else
                        caseonly_UPPER = false;
                }

                if (keepCase && caseonly_UPPER)
                {
                    part.setLength(0);
                    continue;
                }

                // hyphenate(case-forced(wordPart))
                {
                    String wordPart = part.toString();

                    // Runs that are not all lowercase are lowercased before lookup.
                    if (!caseonly_lower)
                        wordPart = wordPart.toLowerCase();

                    int[] perm = tr.hyphenate(wordPart, 0, 0, true, true);

                    int rightindex = wordPart.length() - 0;
                    if (rightindex <= 0)
                        rightindex = 0;
                    for (; rightindex < wordPart.length(); rightindex++)
                        perm[rightindex] = 0;

                    for (int src = 0, dst = part_startIdx; src < perm.length; ++src, ++dst)
                        charPointPerms[dst] = perm[src];
                }
                part.setLength(0);
            }
        }

        // Step back over the word and stop at the last hyphenation point that fits.
        Span3 savedSpan = cursor.getNode();
        int savedIndex = cursor.index;
        boolean moved = false;
        // lineEnd is the paragraph content width shifted by offset; leadingPx is compared against
        // it as the cursor moves back.
        int lineEnd = paragraph.contentWidth + offset;
        // idx walks the word positions from charsBefore + charsAfter - 1 down to charsAfter, one
        // position per cursor step back.
        for (int idx = charsBefore1 + charsAfter1 - 1; idx > charsAfter1 - 1; --idx)
        {
            // An odd value from the hyphenator marks a hyphenation point at this position.
            if (MathUtil.isOdd(charPointPerms[idx])) // a hyphenation point?
            {
                // Test if a hyphen fits on the line.
                Span3 span2;
                {
                    // A temporary hyphen span with the cursor node's style gives the width the
                    // hyphen would need.
                    NoBreakHyphen hyphen = new NoBreakHyphen();
                    hyphen.setParentRef(paragraph);
                    hyphen.setStyle(cursor.getNode().style);
                    span2 = hyphen;
                }

                // The hyphen fits when lineEnd still exceeds its width plus the current leading
                // width; the loop stops with the cursor at this point.
                if (lineEnd > span2.getWidth() + leadingPx)
                {
                    moved = true;
                    break;
                }
            }

            // Move 1 point to the left.
            leadingPx -= cursor.getGlyphAdvance();
            cursor.movePrevious();
            // An unset cursor means there is no earlier character to try.
            if (cursor.isUnset())
            {
                break;
            }
        }

        // The saved node and index put the cursor back exactly where the search began.
        if (!moved)
        {
            // nothing found, restore the cursor
            cursor.advanceBy(savedSpan, savedIndex);
        }
        return moved;
    }
}
