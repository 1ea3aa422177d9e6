/*
 * Breaks a shape's text into laid-out lines, paragraph by paragraph, and inserts one
 * LayoutAttributes node per line through the node's iterator. For each paragraph, layoutParagraphs
 * loads the paragraph properties into the shared LineLayoutState and derives first-line and
 * continuation widths from the indents. It then fills each line run by run, measuring words, tabs
 * and whitespace until the next tab or word no longer fits. Line height comes from the largest
 * font ascent and descent on the line, adjusted by line spacing, by space before the first line
 * and by space after the last.
 */
package app.text.layout;

import app.geom.ColorResolver;
import app.render.DocUtils;
import app.style.AngleValue;
import app.style.BaseValue;
import app.style.IntPropertyValue;
import app.style.SchemeColorValue;
import app.style.SingletonValue;
import d.f.b.e.o.tableprops.ParagraphPropertiesGetter;
import d.f.b.e.o.tableprops.SpanPropertiesGetter;
import d.f.b.e.o.tableprops.StylePropertiesResolver;
import app.text.measure.UnitConverter;
import app.text.style.DiagramShape;
import app.text.style.ElementPropertySource;
import document.enums.PropertiesKind;
import text.layout.tree.LayoutAttributes;
import text.layout.tree.LayoutNode;
import text.layout.tree.ListLevels;
import text.layout.tree.NodeIterator;

public final class ParagraphLayout {
    public double scaleX;
    public double scaleY;
    public UnitConverter measurer;
    public ElementPropertySource source;
    /**
     * Width that layout passes for every paragraph; layoutParagraphs has its own totalWidth
     * parameter, which shadows this field.
     */
    public int totalWidth;
    /**
     * Scratch state reused for every paragraph and line. Its text and measurer are cleared after
     * each paragraph, while listNumbering is kept.
     */
    public LineLayoutState lineState = new LineLayoutState();

    public ParagraphLayout() {
    }

    /**
     * Lays out the whole source, from 0 to the last index of textSource. source must be a
     * DiagramShape, or the cast throws ClassCastException.
     */
    public final void layout(LayoutNode node, ColorResolver theme, StylePropertiesResolver styles) {
        layoutParagraphs(node, theme, styles, 0, ((DiagramShape)source).textSource.length() - 1, totalWidth);
    }

    /**
     * For each paragraph in the inclusive range firstParagraph..lastParagraph, emits as many line
     * nodes as its characters need.
     */
    public final void layoutParagraphs(LayoutNode node, ColorResolver theme, StylePropertiesResolver styles, int firstParagraph, int lastParagraph, int totalWidth) {
        PropertiesKind search = PropertiesKind.ParagraphProperties;
        int paraWidth;

        // The loop variable advances by paraWidth, the value getOffset returned for this
        // paragraph, and stops once it passes lastParagraph.
        for (int index = firstParagraph; index <= lastParagraph; index += paraWidth) {
            // paraStart is what getCount returns for index. paraWidth, from getOffset on
            // paraStart, is used below as the paragraph's character count.
            int paraStart = source.getCount(index, search);
            paraWidth = source.getOffset(paraStart, search);
            LineLayoutState line = lineState;
            ElementPropertySource layoutText = source;
            UnitConverter layoutMeasure = this.measurer;
            // New getters are built from styles for every paragraph, so no getter object from the
            // previous paragraph is reused.
            line.paragraphProps = new ParagraphPropertiesGetter(styles);
            line.runProps = new SpanPropertiesGetter(styles);
            line.owner = theme;
            line.startIndex = paraStart;
            line.availableWidth = totalWidth;
            line.measurer = layoutMeasure;
            line.text = layoutText;
            line.charCount = paraWidth;
            // The paragraph property reads below depend on this having been applied at paraStart
            // first.
            line.paragraphProps.applyToEditor(layoutText, paraStart);
            // Line nodes for this paragraph are inserted starting at position paraStart -
            // firstParagraph.
            NodeIterator nodes = node.listIterator(paraStart - firstParagraph);
            // Property 212 feeds the line spacing. Unit 1 is a proportion in 1/100000 steps; any
            // other unit is an amount converted with toPixels. For example, unit 1 with amount
            // 150000 gives a lineSpacingValue of 1.5.
            line.lineSpacingType = ((IntPropertyValue)line.paragraphProps.getProperty(212)).getUnit();
            int spacingAmount = ((IntPropertyValue)line.paragraphProps.getProperty(212)).getAmount();
            line.lineSpacingValue = line.lineSpacingType == 1 ? (float)spacingAmount / 100000.0F : line.measurer.toPixels(spacingAmount);
            line.leftIndent = line.paragraphProps.getIntProperty201();
            line.rightIndent = line.paragraphProps.getIntProperty202();
            line.endIndent = line.paragraphProps.getIntProperty204();
            // lineWidth is the first line's room and loses endIndent as well as both side indents;
            // leftoverWidth is the room for every later line. For example, availableWidth 500 with
            // indents converting to 40, 20 and 30 gives 410 and 440.
            line.lineWidth = line.availableWidth - line.measurer.toEmu(line.leftIndent + line.rightIndent + line.endIndent);
            line.leftoverWidth = line.availableWidth - line.measurer.toEmu(line.leftIndent + line.rightIndent);
            // toEmu(16) is the narrowest line allowed; the clamping below runs only when the
            // available width can hold it.
            float minimalWidth = line.measurer.toEmu(16);
            // shrink the indents so that at least the minimal width stays available
            if (minimalWidth < line.availableWidth) {
                // First remedy: if either width is too narrow and a right indent exists, it is
                // dropped from both widths. The rightIndent field itself keeps its value.
                if ((line.leftoverWidth < minimalWidth || line.lineWidth < minimalWidth) && line.rightIndent > 0) {
                    line.leftoverWidth = line.availableWidth - line.measurer.toEmu(line.leftIndent);
                    line.lineWidth = line.availableWidth - line.measurer.toEmu(line.leftIndent + line.endIndent);
                }

                // If later lines are still too narrow, leftoverWidth is pinned to the minimum and
                // leftIndent is rewritten to cover the rest of the width.
                if (line.leftoverWidth < minimalWidth) {
                    line.leftoverWidth = minimalWidth;
                    // The difference is cast to int first, then scaled by 914400 / measurer.scale
                    // back into indent units. Continuation lines compute their horizontalIndent
                    // from this rewritten leftIndent.
                    line.leftIndent = (int)(line.availableWidth - minimalWidth) * 914400 / line.measurer.scale;
                    if (line.endIndent > 0) {
                        // lineWidth is recomputed with the new leftIndent only when there is an
                        // endIndent; otherwise its earlier value goes to the check below.
                        line.lineWidth = line.availableWidth - line.measurer.toEmu(line.leftIndent + line.endIndent);
                    }
                }

                if (line.lineWidth < minimalWidth) {
                    line.lineWidth = minimalWidth;
                    // endIndent is chosen so that leftIndent + endIndent together stand for
                    // availableWidth - minimalWidth, leaving exactly the minimum for the first
                    // line.
                    line.endIndent = (int)(line.availableWidth - minimalWidth) * 914400 / line.measurer.scale - line.leftIndent;
                }
            }

            // Only the first line of a paragraph gets endIndent, list label handling and space
            // before.
            boolean first = true;
            // processed counts the characters consumed by emitted lines; line building stops once
            // it reaches charCount.
            int processed = 0;
            while (processed < line.charCount) {
                LayoutAttributes lineNode = new LayoutAttributes();
                line.runProps.initFromParagraph(line.text, line.paragraphProps, paraStart);
                // Numbering is resolved once per paragraph, on its first line. Paragraphs of one
                // character or fewer skip it and leave listNumbering as the paragraph before set
                // it.
                if (first && line.charCount > 1) {
                    BaseValue bullet = (BaseValue)line.paragraphProps.getProperty(218);
                    ListLevels currentNumbering = null;
                    // No bullet (SingletonValue) leaves currentNumbering null, so the next numbered paragraph
                    // starts at its own index. A plain bullet stores a ListLevels whose levels are
                    // not assigned here, and a null parentLevels is also treated as a restart.
                    if (!(bullet instanceof SingletonValue)) {
                        currentNumbering = new ListLevels();
                        AngleValue angleValue = (AngleValue)line.paragraphProps.getProperty(203);
                        // The angle of property 203 serves as the list level, 0 when the property
                        // is absent; levels gets one slot per level up to and including it.
                        int currentIndent = angleValue == null ? 0 : angleValue.angle;
                        if (bullet instanceof SchemeColorValue) {
                            // Only a SchemeColorValue bullet fills levels, and its index is the
                            // number to start from.
                            SchemeColorValue autoNumber = (SchemeColorValue)bullet;
                            int currentLevel = autoNumber.index;
                            int[] levels = new int[currentIndent + 1];
                            if (line.listNumbering != null) {
                                int[] parentLevels = line.listNumbering.levels;
                                if (parentLevels == null) {
                                    levels[currentIndent] = currentLevel;
                                } else if (currentIndent <= parentLevels.length - 1) {
                                    System.arraycopy(parentLevels, 0, levels, 0, currentIndent);
                                    // For a level no deeper than the previous numbering, the outer
                                    // levels are copied and the count continues, never going below
                                    // the start number. For example, previous levels {3}, level 0
                                    // and start 1 give max(1, 3 + 1) = 4.
                                    levels[currentIndent] = Math.max(currentLevel, line.listNumbering.levels[currentIndent] + 1);
                                } else {
                                    // For a level deeper than the previous levels reach, every
                                    // parent entry except the last is copied and the new level
                                    // begins at its start index.
                                    System.arraycopy(parentLevels, 0, levels, 0, parentLevels.length - 1);
                                    levels[currentIndent] = currentLevel;
                                }
                            } else {
                                levels[currentIndent] = currentLevel;
                            }

                            currentNumbering.levels = levels;
                        }
                    }

                    line.listNumbering = currentNumbering;
                    if (line.listNumbering != null) {
                        lineNode.listItemInfo = line.listNumbering;
                        float listNumberingWidth = DocUtils.measureListLabel(line.listNumbering, line.measurer, line.paragraphProps);
                        // The measured label width comes off the first line's room and is added to
                        // endIndent, so the first line's text starts after the label.
                        line.lineWidth -= listNumberingWidth;
                        line.endIndent = (int)((float)line.endIndent + listNumberingWidth);
                    }
                }

                // Later lines use leftoverWidth, and only the left indent for their starting x.
                float availWidth = first ? line.lineWidth : line.leftoverWidth;
                float horizontalIndent = line.measurer.toEmu(first ? line.leftIndent + line.endIndent : line.leftIndent);
                line.trailingChars = 0;
                line.trailingSpace = 0.0F;
                line.lineStart = true;
                // lastChar is one past the paragraph's last character; startChar begins at this
                // line's first character.
                int lastChar = line.startIndex + line.charCount;
                int startChar = paraStart;
                // lineWidth counts the characters placed on this line and lineHeight sums their
                // measured width; fontAscent and fontDescent keep the largest metrics among
                // contributing runs.
                int lineWidth = 0;
                float lineHeight = 0.0F;
                float fontDescent = 0.0F;
                float fontAscent = 0.0F;

                int runLength;
                // Each pass handles one styled run; startChar advances only when a run was used up
                // completely.
                for (; startChar < lastChar; startChar += runLength) {
                    line.runProps.initFromParagraph(line.text, line.paragraphProps, startChar);
                    // endIndex is treated as inclusive, hence the + 1, and a run reaching past the
                    // paragraph is cut to what remains of it.
                    runLength = line.runProps.endIndex - startChar + 1;
                    int remainder = lastChar - startChar;
                    if (runLength > remainder) {
                        runLength = remainder;
                    }

                    // The run's properties are applied with the measurer before any of its text is
                    // measured.
                    line.runProps.applyToRun(line.measurer, line.owner);
                    CharSequence content = line.text.getText(startChar, runLength);
                    // remainingSpace is the width still free on this line; currentOffset is the
                    // run's x position including the indent, and tab stops are found from it.
                    float remainingSpace = availWidth - lineHeight;
                    float currentOffset = lineHeight + horizontalIndent;
                    int contentLength = content.length();
                    // Within one run, nextOffset counts accepted characters and segmentWidth their
                    // width. thisLineStart starts from the previous run's value and is cleared
                    // once accepted content is followed by more text; while it is true, an
                    // oversized tab or word is still placed.
                    boolean thisLineStart = line.lineStart;
                    float segmentWidth = 0.0F;
                    int nextOffset = 0;

                    loop:
                    while (true) {
                        // Once every character of the run is accepted, control falls through to
                        // record segmentWidth and end the scan.
                        if (nextOffset < contentLength) {
                            if (content.charAt(nextOffset) == '\t') {
                                // advance to the next tab stop
                                float tabWidth = line.paragraphProps.getTabStopOffset(currentOffset + segmentWidth, line.measurer);
                                int afterTab = nextOffset + 1;
                                float newTabOffset = tabWidth + segmentWidth;
                                // When the tab fits, whitespace before it stops counting as
                                // trailing, and spaces or newlines right after it become the new
                                // trailing whitespace.
                                if (newTabOffset <= remainingSpace) {
                                    line.trailingSpace = 0.0F;
                                    line.trailingChars = 0;
                                    if (afterTab < contentLength) {
                                        thisLineStart = false;
                                    }

                                    for (nextOffset = afterTab; nextOffset < contentLength; nextOffset++) {
                                        char lookAhead = content.charAt(nextOffset);
                                        if (lookAhead != ' ' && lookAhead != '\n') {
                                            break;
                                        }
                                    }

                                    if (nextOffset > afterTab) {
                                        float spaceWidth = line.measurer.measurer.measureRangeWidth(content, afterTab, nextOffset);
                                        line.trailingSpace += spaceWidth;
                                        line.trailingChars = nextOffset - afterTab + line.trailingChars;
                                        segmentWidth = spaceWidth + newTabOffset;
                                        continue;
                                    }

                                    segmentWidth = newTabOffset;
                                    nextOffset = afterTab;
                                    continue;
                                }

                                // The tab does not fit, but the line is still at its start: the
                                // tab and the spaces after it are placed anyway, and the line ends
                                // before the next visible character.
                                if (thisLineStart) {
                                    line.trailingSpace = 0.0F;
                                    line.trailingChars = 0;
                                    for (nextOffset = afterTab; nextOffset < contentLength; nextOffset++) {
                                        char lookAhead = content.charAt(nextOffset);
                                        if (lookAhead != ' ' && lookAhead != '\n') {
                                            if (nextOffset > afterTab) {
                                                float spaceWidth = line.measurer.measurer.measureRangeWidth(content, afterTab, nextOffset);
                                                line.trailingSpace += spaceWidth;
                                                line.trailingChars = nextOffset - afterTab + line.trailingChars;
                                                newTabOffset += spaceWidth;
                                            } else {
                                                nextOffset = afterTab;
                                            }

                                            line.trailingWidth = newTabOffset;
                                            line.lineStart = thisLineStart;
                                            break loop;
                                        }
                                    }

                                    // Reached when only whitespace follows the tab to the end of
                                    // the run: just the tab is accepted, and the next pass takes
                                    // the whitespace.
                                    segmentWidth = newTabOffset;
                                    nextOffset = afterTab;
                                    continue;
                                }
                            } else {
                                // find the end of the current word
                                int searchLength = content.length();
                                int wordEnd = nextOffset;
                                char currentCh;
                                do {
                                    if (wordEnd >= searchLength) {
                                        wordEnd = -1;
                                        break;
                                    }
                                    currentCh = content.charAt(wordEnd);
                                } while (currentCh != ' ' && currentCh != '\t' && currentCh != '\n' && ++wordEnd < searchLength);

                                // With no delimiter found, the word runs to the end of the run's
                                // text.
                                if (wordEnd == -1) {
                                    wordEnd = contentLength;
                                }

                                // The current character is a space or newline, since tabs are
                                // handled above. Such whitespace is always accepted and counted as
                                // trailing, and it never causes a break.
                                if (wordEnd <= nextOffset) {
                                    if (nextOffset < contentLength) {
                                        thisLineStart = false;
                                    }

                                    for (wordEnd = nextOffset; wordEnd < contentLength; wordEnd++) {
                                        char lookAhead = content.charAt(wordEnd);
                                        if (lookAhead != ' ' && lookAhead != '\n') {
                                            break;
                                        }
                                    }

                                    if (wordEnd <= nextOffset) {
                                        continue;
                                    }

                                    float spaceWidth = line.measurer.measurer.measureRangeWidth(content, nextOffset, wordEnd);
                                    line.trailingSpace += spaceWidth;
                                    line.trailingChars = wordEnd - nextOffset + line.trailingChars;
                                    segmentWidth += spaceWidth;
                                    nextOffset = wordEnd;
                                    continue;
                                }

                                // The word is measured only while the line is not already full;
                                // otherwise wordWidth is just segmentWidth.
                                float wordWidth = (segmentWidth < remainingSpace ? line.measurer.measurer.measureRangeWidth(content, nextOffset, wordEnd) : 0.0F) + segmentWidth;
                                if (wordWidth <= remainingSpace) {
                                    // When the word fits, earlier spaces are now inside the line,
                                    // so the trailing counts restart with the whitespace after
                                    // this word.
                                    line.trailingSpace = 0.0F;
                                    line.trailingChars = 0;
                                    if (wordEnd < contentLength) {
                                        thisLineStart = false;
                                    }

                                    for (nextOffset = wordEnd; nextOffset < contentLength; nextOffset++) {
                                        char lookAhead = content.charAt(nextOffset);
                                        if (lookAhead != ' ' && lookAhead != '\n') {
                                            break;
                                        }
                                    }

                                    if (nextOffset > wordEnd) {
                                        float spaceWidth = line.measurer.measurer.measureRangeWidth(content, wordEnd, nextOffset);
                                        line.trailingSpace += spaceWidth;
                                        line.trailingChars = nextOffset - wordEnd + line.trailingChars;
                                        segmentWidth = spaceWidth + wordWidth;
                                        continue;
                                    }

                                    segmentWidth = wordWidth;
                                    nextOffset = wordEnd;
                                    continue;
                                }

                                if (thisLineStart) {
                                    // the word alone is wider than the line: break it between characters
                                    nextOffset = 0;
                                    float fitWidth = 0.0F;
                                    int nextIndex;
                                    for (; nextOffset < wordEnd; nextOffset = nextIndex) {
                                        nextIndex = nextOffset + 1;
                                        float charWidth = line.measurer.measurer.measureRangeWidth(content, nextOffset, nextIndex) + fitWidth;
                                        if (charWidth > remainingSpace && nextOffset > 0) {
                                            break;
                                        }

                                        fitWidth = charWidth;
                                    }

                                    // Leaving here skips the assignment below, so trailingWidth
                                    // holds the fitted characters' width and nextOffset their
                                    // count.
                                    line.trailingWidth = fitWidth;
                                    break;
                                }
                            }
                        }

                        // Reached when the run is used up, or when a tab or word does not fit on a
                        // line already holding content; the line then ends before that tab or
                        // word.
                        line.trailingWidth = segmentWidth;
                        line.lineStart = thisLineStart;
                        break;
                    }

                    // nextOffset characters of this run were placed, and trailingWidth is their
                    // total width.
                    lineWidth += nextOffset;
                    lineHeight += line.trailingWidth;
                    if (nextOffset > 0) {
                        line.measurer.measurer.resetTextSize();
                        // Paint font metrics report ascent as negative above the baseline, hence
                        // the negation. Only runs that contributed characters affect the metrics.
                        fontAscent = Math.max(-line.measurer.measurer.paint.getFontMetrics().ascent, fontAscent);
                        line.measurer.measurer.resetTextSize();
                        fontDescent = Math.max(line.measurer.measurer.paint.getFontMetrics().descent, fontDescent);
                    }

                    // The line broke inside this run, so the rest of the run starts the next line.
                    if (nextOffset < runLength) {
                        break;
                    }
                }

                float naturalHeight = fontDescent + fontAscent;
                // This equals the largest descent on the line.
                float belowBaseline = naturalHeight - fontAscent;
                float totalHeight;
                // Proportional spacing scales the natural height; below a factor of 1 the ascent
                // shrinks so the descent keeps its room. For example, ascent 12, descent 4 and
                // factor 0.75 give totalHeight 12 and ascent 8.
                if (line.lineSpacingType == 1) {
                    float spacingValue = line.lineSpacingValue;
                    totalHeight = naturalHeight * spacingValue;
                    if (spacingValue < 1.0F) {
                        fontAscent = totalHeight - belowBaseline;
                    }
                } else {
                    // Absolute spacing acts as a minimum height, and any extra goes above the
                    // baseline. For example, spacing 20 with ascent 12 and descent 4 gives
                    // totalHeight 20 and ascent 16.
                    totalHeight = Math.max(line.lineSpacingValue, naturalHeight);
                    fontAscent = totalHeight - belowBaseline;
                }

                // Space before (property 213) applies only to the first line and also pushes its
                // baseline down. With unit 1 it is a fraction of this line's height; for example,
                // amount 50000 adds half of totalHeight.
                if (first) {
                    line.spaceBeforeType = ((IntPropertyValue)line.paragraphProps.getProperty(213)).getUnit();
                    int spaceBeforeValue = ((IntPropertyValue)line.paragraphProps.getProperty(213)).getAmount();
                    line.spaceBefore = line.spaceBeforeType == 1 ? (float)spaceBeforeValue / 100000.0F : line.measurer.toPixels(spaceBeforeValue);
                    float spaceBeforeExtra = line.spaceBeforeType == 1 ? line.spaceBefore * totalHeight : line.spaceBefore;
                    totalHeight += spaceBeforeExtra;
                    fontAscent += spaceBeforeExtra;
                }

                // startChar equals lastChar only when the run loop finished the paragraph's last
                // run without breaking, so space after lands on the last line and only below its
                // text.
                if (startChar == lastChar) {
                    line.spaceAfterType = ((IntPropertyValue)line.paragraphProps.getProperty(214)).getUnit();
                    int amount = ((IntPropertyValue)line.paragraphProps.getProperty(214)).getAmount();
                    line.spaceAfter = line.spaceAfterType == 1 ? (float)amount / 100000.0F : line.measurer.toPixels(amount);
                    totalHeight += line.spaceAfterType == 1 ? line.spaceAfter * totalHeight : line.spaceAfter;
                }

                // The values are rounded upward before truncation to int: width gets + 1, height +
                // 2 and baseline + 1.5.
                line.extent = (int)((double)lineHeight + 1.0D);
                line.offset = (int)((double)totalHeight + 2.0D);
                line.lineHeight = (int)((double)fontAscent + 1.5D);
                lineNode.length = lineWidth;
                // length is the line's character count and lengthWithoutSpaces leaves out trailing
                // whitespace characters. width excludes the trailing whitespace width, while
                // widthLastSpaces includes it.
                lineNode.lengthWithoutSpaces = lineWidth - line.trailingChars;
                lineNode.height = line.offset;
                lineNode.width = (int)((double)((float)line.extent - line.trailingSpace) + 1.0D);
                lineNode.widthLastSpaces = line.extent;
                lineNode.baselineOffset = line.lineHeight;
                // The node is inserted at the iterator's position, and invalidate then receives
                // the line's width without trailing spaces.
                nodes.add(lineNode);
                nodes.previous();
                nodes.next();
                nodes.invalidate(lineNode.width);
                // processed and paraStart both advance by the characters this line consumed, so
                // the next line starts right after it.
                processed += lineWidth;
                paraStart += lineWidth;
                first = false;
            }

            // Cleared after each paragraph; the property getters and listNumbering remain in
            // lineState.
            line.text = null;
            line.measurer = null;
        }
    }
}
