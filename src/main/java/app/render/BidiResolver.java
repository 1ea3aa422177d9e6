/*
 * Reorders the runs of one line box for bidirectional display and relinks them in the new order.
 * reorder collects the sibling runs from the first run up to an end run. When a run needs it,
 * reorder joins the runs' text, resolves a level for each character from Unicode embedding
 * controls and BidiTables classes, and maps the level segments back onto the runs as width values
 * of 0 or 1. Further width rules for digits, separators and commas follow, and runs are grouped
 * and reversed by direction. Finally the next, previous and edge links of the runs and line boxes
 * are rewritten, and getFirst and getLast report the ends of the latest order.
 */
package app.render;

import app.core.BidiTables;
import app.core.ByteList;
import app.core.FontLoader;
import app.core.FontUtils;
import app.core.IntStack;
import app.core.MessageFormatter;
import app.core.NamedVariant;
import app.core.StringUtil;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds state between calls: numberRun, letterSeen and hasComplexRuns are not cleared at the start
 * of reorder, so their values carry into the next call on the same instance.
 */
public final class BidiResolver {
    /**
     * Copied from the line box at the start of reorder; it decides both the group reversal and the
     * final reversal of the run list.
     */
    public boolean rtl;
    public Span3 firstRun;
    /**
     * Latest kind-9217 run whose text starts with a digit; a later single-character separator
     * after a digit is styled from it. It is cleared when a run of nonzero kind reaches the end of
     * the resolution block without matching an earlier rule.
     */
    public Span3 numberRun;
    /**
     * Raised by a kind-9217 run starting with a letter character and cleared like numberRun; it
     * lets an Arabic comma after a letter or digit take width value 0.
     */
    public boolean letterSeen;
    /**
     * Element that Helpers.getFromEnd(runList, 1) returns at the end of reorder; getLast returns
     * it.
     */
    public Span3 lastRun;
    /**
     * True when every collected run before the end run is text-like; when false on a left-to-right
     * line, groups without isAnySet keep their item order.
     */
    public boolean allResolved;
    /**
     * Raised when a non-text-like flex run's text starts with a non-digit; it turns on
     * character-level resolution and turns off the text-like width fallback. reorder never sets it
     * back to false.
     */
    public boolean hasComplexRuns;
    /**
     * Read once at construction; when true, runs holding a single comma get the Arabic-specific
     * handling.
     */
    public boolean arabicLanguage = "ar".equals(FontLoader.getLanguage());

    /**
     * Reorders the runs from runs up to last, where last ends the walk along nextSibling. The
     * parent of runs must be a LayoutBox2, and last must follow runs in the sibling chain because
     * the walk stops only on reaching it.
     */
    public final void reorder(Span3 runs, Span3 last) {
        LayoutBox2 lineBox = (LayoutBox2) runs.getParent2();
        rtl = lineBox.isRightToLeft();
        allResolved = true;
        ArrayList<Span3> runList = new ArrayList<>();
        Span3 current = runs;
        while (current != last) {
            if (!current.isTextLike()) {
                allResolved = false;
            }
            boolean mixed = false;
            // A flex run that is not text-like and whose text starts with anything but a digit
            // marks the line for character-level resolution; its text must be non-empty because
            // its first character is read.
            if (current.isFlexItem() && !current.isTextLike()) {
                if (current.getSpanKind() == 9217) {
                    StringUtil.hasText(current.getText());
                }
                if (!Character.isDigit(current.getText().charAt(0))) {
                    mixed = true;
                }
            }
            if (mixed) {
                hasComplexRuns = true;
            }
            runList.add(current);
            runList.size();
            current = (Span3) current.nextSibling;
        }
        // If SprmUtil.isSpecialSprm rejects the end run's kind, the end run joins the runs being
        // reordered and current becomes null; otherwise it stays aside and is appended unchanged
        // at the tail.
        if (!SprmUtil.isSpecialSprm(current.getSpanKind())) {
            runList.add(current);
            runList.size();
            current = null;
        }
        if (runList.size() > 0) {
            // Width values set by this analysis can be overwritten later by the per-character
            // rules for kind-9217 runs.
            if (hasComplexRuns) {
                runList.size();
                Class<ListParagraphBuilder> listClass = ListParagraphBuilder.class;
                Object specialRun = runList.get(0);
                // A leading ListParagraphBuilder run owns the runs it contains, and those runs are
                // left out of the text analysed below.
                ListParagraphBuilder listRun = (ListParagraphBuilder) (!listClass.isInstance(specialRun) ? null : specialRun);
                // index of the first run that does not belong to the leading list item
                int imp;
                // Scans from index 1; imp becomes -1 when the list item contains every later run,
                // and then no level analysis happens.
                if (listRun != null) {
                    imp = 1;
                    while (true) {
                        if (imp >= runList.size()) {
                            imp = -1;
                            break;
                        }
                        if (!listRun.containsChild(runList.get(imp))) {
                            break;
                        }
                        imp++;
                    }
                } else {
                    imp = 0;
                }
                if (imp != -1) {
                    // Null texts add nothing, so the positions in str line up with the text
                    // lengths used when the segments are mapped back onto the runs.
                    StringBuilder sb = new StringBuilder();
                    for (int k = imp; k < runList.size(); k++) {
                        String text = runList.get(k).getText();
                        if (text != null) {
                            sb.append(text);
                        }
                    }
                    String str = sb.toString();
                    // paragraph level from the first strong character
                    int paragraphLevel;
                    int pos = 0;
                    // Classes 3 and 4 give level 1, class 0 stops the scan with level 0, and any
                    // other class is skipped; empty text, or text with no class 0, 3 or 4, gives
                    // level 0.
                    while (true) {
                        if (pos < str.length()) {
                            int bc = BidiTables.getBidiClass(str.charAt(pos));
                            if (bc == 3 || bc == 4) {
                                paragraphLevel = 1;
                                break;
                            }
                            if (bc != 0) {
                                pos++;
                                continue;
                            }
                        }
                        paragraphLevel = 0;
                        break;
                    }
                    int length = str.length();
                    // Each cell holds one character (symbol), its class (column) and its level
                    // (row).
                    ParityCode.Cell[] levels = new ParityCode.Cell[length];
                    // For each open embedding or override, stack saves the override state and
                    // staves saves the level; both are pushed together and popped together by
                    // U+202C.
                    int[] stack = IntStack.EMPTY;
                    ByteList staves = new ByteList();
                    // Becomes 1 once any class 4 or class 11 character is seen.
                    int hasSeparator = 0;
                    int stackSize = 0;
                    // 0 means no override; 2 forces class 0 and 1 forces class 3 on the characters
                    // that follow.
                    int overrideState = 0;
                    int level = paragraphLevel;
                    // explicit embeddings and overrides
                    for (int i = 0; i < str.length(); i++) {
                        char c = str.charAt(i);
                        int cell = BidiTables.getBidiClass(c);
                        hasSeparator |= cell != 4 && cell != 11 ? 0 : 1;
                        levels[i] = new ParityCode.Cell((byte) 0);
                        levels[i].column = BidiTables.getBidiClass(c);
                        levels[i].symbol = c;
                        if (c != '\u202b' && c != '\u202e') {
                            if (c != '\u202a' && c != '\u202d') {
                                // Ordinary characters take the current level and, under an
                                // override, the forced class; class 14 characters keep their own
                                // class.
                                if (c != '\u202c' && levels[i].column != 14) {
                                    levels[i].row = level;
                                    if (overrideState == 2) {
                                        levels[i].column = 0;
                                    } else if (overrideState == 1) {
                                        levels[i].column = 3;
                                    }
                                } else if (c == '\u202c') {
                                    levels[i].row = level;
                                    int top = staves.size;
                                    if (top > 0) {
                                        top--;
                                        Strings.checkIndex(top, top, "index");
                                        level = staves.data[top];
                                        staves.removeAt(staves.size - 1);
                                        if (stackSize == 0) {
                                            throw new IllegalStateException("The stack is empty.");
                                        }
                                        stackSize--;
                                        overrideState = stack[stackSize];
                                        stack[stackSize] = 0;
                                    }
                                } else if (levels[i].column == 14) {
                                    levels[i].row = level;
                                }
                            } else {
                                // left-to-right embedding or override: next even level
                                levels[i].row = level;
                                // The limit keeps the new even level at most 60; beyond it the
                                // control only takes the current level. Example: level 1 gives
                                // (1|1)+1 = 2, and level 2 gives 4.
                                if ((level & 0xff) < 59) {
                                    staves.add((byte) level);
                                    if (stackSize == stack.length) {
                                        // Grows the stack by doubling, starting from 4 slots when
                                        // it is empty.
                                        int[] newArray = new int[stack.length == 0 ? 4 : stack.length * 2];
                                        System.arraycopy(stack, 0, newArray, 0, stackSize);
                                        stack = newArray;
                                    }
                                    stack[stackSize++] = overrideState;
                                    level = (byte) ((byte) (level | 1) + 1);
                                    if (c == '\u202a') {
                                        overrideState = 0;
                                    } else {
                                        overrideState = 2;
                                    }
                                }
                            }
                        } else {
                            // right-to-left embedding or override: next odd level
                            levels[i].row = level;
                            // The limit keeps the new odd level at most 61. Example: level 0 gives
                            // 1, level 1 gives 3, and level 2 also gives 3.
                            if ((level & 0xff) < 60) {
                                staves.add((byte) level);
                                if (stackSize == stack.length) {
                                    int[] newArray = new int[stack.length == 0 ? 4 : stack.length * 2];
                                    System.arraycopy(stack, 0, newArray, 0, stackSize);
                                    stack = newArray;
                                }
                                stack[stackSize++] = overrideState;
                                level++;
                                level = (byte) ((byte) level | 1);
                                overrideState = c == '\u202b' ? 0 : 1;
                            }
                        }
                    }
                    // baseLevel also stands in as the neighbouring level after the last run when
                    // eos is computed.
                    int baseLevel = paragraphLevel & 0xff;
                    int prevLevel = baseLevel;
                    int runEnd;
                    // resolve each run of equal level
                    for (int runStart = 0; runStart < str.length(); runStart = runEnd) {
                        int runLevel = levels[runStart].row;
                        // sos and eos are ParityCode.code of the higher of the run's level and the
                        // neighbouring level; for the first run that neighbour is the paragraph
                        // level.
                        int sos = ParityCode.code(Math.max(prevLevel, runLevel));
                        // Extends runEnd to the first position with a different level, so each
                        // pass below covers runStart through runEnd - 1.
                        for (runEnd = runStart + 1; runEnd < str.length() && levels[runEnd].row == runLevel; runEnd++) {
                        }
                        int eos = ParityCode.code(Math.max(runEnd < str.length() ? levels[runEnd].row : baseLevel, runLevel));
                        // A class 8 that follows a class 4, with no class 0 or 3 in between,
                        // becomes class 11. Example: classes 4, 8, 0, 8 become 4, 11, 0, 8.
                        int prev = 8;
                        for (int j = runStart; j < runEnd; j++) {
                            if (levels[j].column != 0 && levels[j].column != 3) {
                                if (levels[j].column == 4) {
                                    prev = 11;
                                } else if (levels[j].column == 8) {
                                    levels[j].column = prev;
                                }
                            } else {
                                prev = 8;
                            }
                        }
                        // Every class 4 becomes class 3; the flag is always raised when a class 4
                        // is present.
                        if (hasSeparator != 0) {
                            for (int j = runStart; j < runEnd; j++) {
                                if (levels[j].column == 4) {
                                    levels[j].column = 3;
                                }
                            }
                        }
                        // Only interior positions are checked, so both neighbours lie inside the
                        // run. A class 9 or 12 between two class 8 becomes 8, and a class 12
                        // between two class 11 becomes 11.
                        for (int j = runStart + 1; j < runEnd - 1; j++) {
                            if (levels[j].column == 9 || levels[j].column == 12) {
                                int prevType = levels[j - 1].column;
                                int nextType = levels[j + 1].column;
                                if (prevType == 8 && nextType == 8) {
                                    levels[j].column = 8;
                                } else if (levels[j].column == 12 && prevType == 11 && nextType == 11) {
                                    levels[j].column = 11;
                                }
                            }
                        }
                        // Each stretch of class 10 becomes class 8 when the class before it (sos
                        // at the run start) is 8, or else when the class after it (eos at the run
                        // end) is 8. Example: classes 3, 10, 10, 8 become 3, 8, 8, 8.
                        for (int j = runStart; j < runEnd; j++) {
                            if (levels[j].column == 10) {
                                int[] runTypes = {10};
                                int end;
                                int before = end = j - 1;
                                boolean matched;
                                do {
                                    if (++end >= runEnd) {
                                        end = runEnd;
                                        break;
                                    }
                                    int type = levels[end].column;
                                    matched = false;
                                    for (int runCount = 0; runCount < 1 && !matched; runCount++) {
                                        if (type == runTypes[runCount]) {
                                            matched = true;
                                        }
                                    }
                                } while (matched);
                                int adjacent;
                                if (j == runStart) {
                                    adjacent = sos;
                                } else {
                                    adjacent = levels[before].column;
                                }
                                if (adjacent != 8) {
                                    if (end == runEnd) {
                                        adjacent = eos;
                                    } else {
                                        adjacent = levels[end].column;
                                    }
                                }
                                if (adjacent == 8) {
                                    for (; j < end; j++) {
                                        levels[j].column = 8;
                                    }
                                }
                                // Resumes after the stretch; the loop increment also skips the
                                // character at end, which cannot be class 10.
                                j = end;
                            }
                        }
                        // Any class 9, 10 or 12 still unresolved becomes class 18 and is treated
                        // as a neutral below.
                        for (int j = runStart; j < runEnd; j++) {
                            int type = levels[j].column;
                            if (type == 9 || type == 10 || type == 12) {
                                levels[j].column = 18;
                            }
                        }
                        // A class 8 becomes class 0 when the nearest class 0 or 3 before it is a
                        // 0, or when there is none and sos is 0; otherwise it stays 8.
                        prev = sos == 0 ? 0 : 8;
                        for (int j = runStart; j < runEnd; j++) {
                            if (levels[j].column == 3) {
                                prev = 8;
                            } else if (levels[j].column == 0) {
                                prev = 0;
                            } else if (levels[j].column == 8) {
                                levels[j].column = prev;
                            }
                        }
                        // Each stretch of classes 15 to 18 takes the class found on both sides
                        // when the two agree, with classes 11 and 8 inside the run counted as 3;
                        // when they differ it takes ParityCode.code(runLevel). Example: classes 3,
                        // 18, 15, 8 become 3, 3, 3, 8.
                        for (int j = runStart; j < runEnd; j++) {
                            int type = levels[j].column;
                            if (type == 17 || type == 18 || type == 15 || type == 16) {
                                int[] neutralTypes = {15, 16, 17, 18};
                                int k;
                                int before = k = j - 1;
                                boolean matched;
                                do {
                                    if (++k >= runEnd) {
                                        k = runEnd;
                                        break;
                                    }
                                    int nextType = levels[k].column;
                                    matched = false;
                                    for (int typeIndex = 0; typeIndex < 4 && !matched; typeIndex++) {
                                        if (nextType == neutralTypes[typeIndex]) {
                                            matched = true;
                                        }
                                    }
                                } while (matched);
                                int leftBracketType;
                                if (j == runStart) {
                                    leftBracketType = sos;
                                } else {
                                    leftBracketType = levels[before].column;
                                    if (leftBracketType == 11 || leftBracketType == 8) {
                                        leftBracketType = 3;
                                    }
                                }
                                int rightBracketType;
                                if (k == runEnd) {
                                    rightBracketType = eos;
                                } else {
                                    rightBracketType = levels[k].column;
                                    if (rightBracketType == 11 || rightBracketType == 8) {
                                        rightBracketType = 3;
                                    }
                                }
                                if (leftBracketType != rightBracketType) {
                                    leftBracketType = ParityCode.code(runLevel);
                                }
                                for (; j < k; j++) {
                                    levels[j].column = leftBracketType;
                                }
                                j = k;
                            }
                        }
                        // Even-level runs raise class 3 by one level and classes 11 and 8 by two;
                        // odd-level runs raise classes 0, 11 and 8 by one. Example: a class 8 at
                        // level 0 ends at level 2, and a class 0 at level 1 ends at level 2.
                        if ((runLevel & 1) == 0) {
                            for (int j = runStart; j < runEnd; j++) {
                                int type = levels[j].column;
                                if (type == 3) {
                                    levels[j].row = levels[j].row + 1;
                                } else if (type == 11 || type == 8) {
                                    levels[j].row = levels[j].row + 2;
                                }
                            }
                        } else {
                            for (int j = runStart; j < runEnd; j++) {
                                int type = levels[j].column;
                                if (type == 0 || type == 11 || type == 8) {
                                    levels[j].row = levels[j].row + 1;
                                }
                            }
                        }
                        // The next run's sos compares against this run's level as it was before
                        // the implicit raise.
                        prevLevel = runLevel;
                    }
                    // split the text into segments of equal level, skipping directional marks
                    StringBuilder segmentText = new StringBuilder();
                    ArrayList<NamedVariant> variants = new ArrayList<>();
                    int segmentLevel = -1;
                    for (int i = 0; i < length; i++) {
                        // The seven characters are the embedding, override, pop and mark controls,
                        // so they add no text to any segment. Example: levels 0, 0, 1, 1, 0 for
                        // five plain characters give segments of lengths 2, 2 and 1 at levels 0, 1
                        // and 0.
                        if ("\u200f\u202b\u202e\u200e\u202a\u202d\u202c".indexOf(levels[i].symbol) == -1) {
                            if (levels[i].row != segmentLevel || segmentLevel == -1) {
                                if (segmentLevel != -1) {
                                    Strings.addEntry(variants, new NamedVariant(segmentText.toString(), segmentLevel));
                                }
                                segmentText = new StringBuilder();
                                segmentLevel = levels[i].row;
                            }
                            segmentText.append(levels[i].symbol);
                        }
                    }
                    // The last segment is added after the loop; when the text is empty or made
                    // only of controls, it has empty text and level -1.
                    Strings.addEntry(variants, new NamedVariant(segmentText.toString(), segmentLevel));
                    // Counts the characters of the current segment that are not yet matched to
                    // runs.
                    int remaining = variants.get(0).name.length();
                    int runIndex = 0;
                    for (int i = imp; i < runList.size(); i++) {
                        Span3 run = runList.get(i);
                        boolean directionFormatRun;
                        // Runs whose text starts with a mark, embedding, override or pop character
                        // are skipped, since the segments left such characters out.
                        if (StringUtil.hasText(run.getText())) {
                            char ch = run.getText().charAt(0);
                            directionFormatRun = ch == '\u200e' || ch == '\u200f' || ch >= '\u202a' && ch <= '\u202e';
                        } else {
                            directionFormatRun = false;
                        }
                        if (!directionFormatRun) {
                            int len;
                            if (run.getText() == null) {
                                len = 0;
                            } else {
                                len = run.getText().length();
                            }
                            if (len > 0) {
                                // A non-empty run takes width 1 when the segment it starts in
                                // reports isOddVariant, else 0; a run that spans two segments is
                                // set from the first of them.
                                run.setWidthValue(variants.get(runIndex).isOddVariant() ? 1 : 0);
                            }
                            // Example: with segments of lengths 3 and 2 and runs of lengths 2 and
                            // 3, the first run leaves remaining 1. The second run overflows by 2,
                            // so runIndex moves to 1 with remaining 2 - 2 = 0, and then to 2.
                            if (len <= remaining) {
                                remaining -= len;
                            } else if (len > remaining) {
                                runIndex++;
                                remaining = variants.get(runIndex).name.length() - (len - remaining);
                            }
                            if (remaining <= 0) {
                                runIndex++;
                                if (variants.size() > runIndex) {
                                    remaining = variants.get(runIndex).name.length();
                                }
                            }
                        }
                    }
                }
            }
            // Second phase: width rules for each run, then a split of the runs into SegmentBuffer
            // groups that hold SegmentItem slices.
            ArrayList<SegmentBuffer> groups = new ArrayList<>();
            int size = runList.size();
            int runIndex = 0;
            int extent = 0;
            boolean prevTextLike = false;
            SegmentBuffer segment = null;
            for (int i = 0; i < size; i++) {
                Span3 run = runList.get(i);
                // Leaving this block early skips both the text-like fallback and the reset of
                // numberRun and letterSeen, so a digit or letter run stays remembered for the runs
                // after it.
                resolved:
                {
                    if (run.getSpanKind() == 9217 && StringUtil.hasText(run.getText())) {
                        char trigger = run.getText().charAt(0);
                        // A lone colon in a no-wrap run gets width 1.
                        if (run.hasNoWrap() && run.getText().length() == 1 && trigger == ':') {
                            run.setWidthValue(1);
                            break resolved;
                        }
                        if (Character.isDigit(trigger)) {
                            run.setWidthValue(0);
                            this.numberRun = run;
                            break resolved;
                        }
                        if (Strings.isLetterChar(trigger)) {
                            run.setWidthValue(0);
                            this.letterSeen = true;
                            break resolved;
                        }
                        // A percent sign gets width 0 only when ChartWriter.isOddValue accepts the
                        // run's mode.
                        if (trigger == '%' && ChartWriter.isOddValue(run.mode)) {
                            run.setWidthValue(0);
                            break resolved;
                        }
                        boolean afterNumber = this.numberRun != null;
                        // A separator counts only when a digit run is remembered and the run is a
                        // single character that Strings.isNumberSeparator accepts for the run's
                        // mode.
                        boolean numberSeparator = afterNumber && run.getText().length() == 1
                                && Strings.isNumberSeparator(trigger, ChartWriter.isOddValue(run.mode));
                        boolean arabicComma = arabicLanguage && run.getText().length() == 1 && trigger == ',';
                        Span3 previousRun;
                        boolean prevDigit;
                        boolean prevLetter;
                        // prevDigit and prevLetter look at the first character of the previous
                        // span, and only for a separator or Arabic comma candidate.
                        if ((numberSeparator || arabicComma) && (previousRun = run.getPrevSpan()) != null
                                && StringUtil.hasText(previousRun.getText())) {
                            char previousChar = previousRun.getText().charAt(0);
                            prevDigit = Character.isDigit(previousChar);
                            prevLetter = Strings.isLetterChar(previousChar);
                        } else {
                            prevDigit = false;
                            prevLetter = false;
                        }
                        if (numberSeparator && prevDigit) {
                            run.setWidthValue(0);
                            Span3 number = this.numberRun;
                            if (number == null) {
                                break resolved;
                            }
                            CharacterProperties runStyle = number.style;
                            if (run.getSpanKind() == 9217) {
                                StringUtil.hasText(run.getText());
                            }
                            char symbol = run.getText().charAt(0);
                            // Restyling is skipped when the font sizes differ. Otherwise a symbol
                            // character is skipped when its font is already Times New Roman, and
                            // any other character when MessageFormatter.isSameFamily matches the
                            // number's font. In the remaining cases the separator takes a copy of
                            // the number's style, with the font mapped to Times New Roman for
                            // symbol characters.
                            if (runStyle.size() != run.style.size()
                                    || (Strings.isSymbolChar(symbol) || MessageFormatter.isSameFamily(this.numberRun.style.name, run.style.name))
                                    && (!Strings.isSymbolChar(symbol) || "Times New Roman".equals(run.style.name))) {
                                break resolved;
                            }
                            CharacterProperties style = CharacterProperties.copy(runStyle);
                            if (Strings.isSymbolChar(symbol)) {
                                style.checkNotCached();
                                style.name = FontUtils.mapFontName("Times New Roman");
                            }
                            style.setCompact(run.isTextLike());
                            run.setStyle(CharacterProperties.intern(style));
                            // Reset together with the style change so that a cached extent from
                            // the old style is not kept.
                            run.cachedExtent = Integer.MIN_VALUE;
                            break resolved;
                        }
                        if (arabicComma) {
                            // A comma after a remembered digit run with a digit before it, or
                            // after a seen letter with a letter or digit before it, gets width 0
                            // and a non-compact copy of its own style.
                            if (afterNumber && prevDigit || this.letterSeen && (prevLetter || prevDigit)) {
                                run.setWidthValue(0);
                                CharacterProperties style = CharacterProperties.copy(run.style);
                                style.setCompact(false);
                                run.setStyle(CharacterProperties.intern(style));
                                run.cachedExtent = Integer.MIN_VALUE;
                                break resolved;
                            }
                            // Any other single comma in Arabic text is replaced by the Arabic
                            // comma U+060C; the run must be a TextRun6 for this cast.
                            TextRun6 textRun = (TextRun6) run;
                            if (",".equals(textRun.text)) {
                                textRun.text = "\u060c";
                            }
                        }
                    }
                    // Without complex runs, a kind 10754 run counts as text-like when text-like
                    // runs surround it, or when it comes last and a text-like run precedes it.
                    if (!hasComplexRuns) {
                        boolean textLike = run.getSpanKind() == 10754
                                && (run.getNextSpan() != null && run.getPrevSpan() != null && run.getPrevSpan().isTextLike()
                                        && run.getNextSpan().isTextLike()
                                        || run.getNextSpan() == null && run.getPrevSpan() != null && run.getPrevSpan().isTextLike());
                        run.setWidthValue(textLike || run.isTextLike() ? 1 : 0);
                    }
                    // Runs of kind 0 leave numberRun and letterSeen as they are; a run of any
                    // other kind that reaches this point clears both.
                    if (run.getSpanKind() != 0) {
                        this.numberRun = null;
                        this.letterSeen = false;
                    }
                }
                // A new group starts at the first run and wherever hasFlag(1) differs from the
                // open group's onFirst, hasNoWrap from its onLast, or (!rtl && isTextLike) from
                // its breakable; a kind-0 run bypasses only this last test.
                boolean newGroup;
                if (segment != null) {
                    boolean treatAsPrimary = this.rtl;
                    newGroup = !(run.hasFlag(1) == segment.onFirst && run.hasNoWrap() == segment.onLast
                            && ((!treatAsPrimary && run.isTextLike()) == segment.breakable || run.getSpanKind() == 0));
                } else {
                    newGroup = true;
                }
                // Inside a group, a new item starts on every new group and wherever the width
                // value or text-likeness changes, while kind-0 runs join the current item. The
                // closed item covers runs runIndex through i - 1 and is flagged when its width
                // value was 1.
                if (newGroup || !(run.getWidth3() == extent && run.isTextLike() == prevTextLike || run.getSpanKind() == 0)) {
                    if (segment != null) {
                        ArrayList runBuffer = Strings.sliceList(runList, runIndex, i - runIndex);
                        SegmentItem group = new SegmentItem(runBuffer, extent == 1);
                        Strings.addEntry(segment.items, group);
                        runIndex = i;
                    }
                    extent = run.getWidth3();
                    prevTextLike = run.isTextLike();
                }
                if (newGroup) {
                    segment = new SegmentBuffer(run, this.rtl);
                    groups.add(segment);
                    groups.size();
                }
                // The last run closes the open item; segment is non-null here because the first
                // run always opens a group.
                if (i == size - 1) {
                    ArrayList runBuffer = Strings.sliceList(runList, runIndex, size - runIndex);
                    SegmentItem group = new SegmentItem(runBuffer, extent == 1);
                    Strings.addEntry(segment.items, group);
                }
            }
            // Right-to-left lines reverse the order of the groups before their items are emitted.
            if (this.rtl && groups.size() > 1) {
                Collections.reverse(groups);
            }
            runList = new ArrayList<>(runList.size());
            for (SegmentBuffer group : groups) {
                boolean treatAsPrimary = this.rtl;
                boolean resolved = this.allResolved;
                boolean complex = this.hasComplexRuns;
                // Items come out in forward order only on a left-to-right line that has a
                // non-text-like run, and only for a group where isAnySet is false. Every other
                // group is emitted from its last item to its first, with reverseRunContent passed
                // to each appendItem call.
                boolean reverseRunContent = treatAsPrimary || !complex || group.isAnySet();
                if (!treatAsPrimary && !resolved && !group.isAnySet()) {
                    for (int k = 0; k < group.items.size(); k++) {
                        group.appendItem(runList, k, reverseRunContent);
                    }
                } else {
                    for (int k = group.items.size() - 1; k >= 0; k--) {
                        group.appendItem(runList, k, reverseRunContent);
                    }
                }
            }
            // The whole list is reversed once more for right-to-left lines, after the group and
            // item reversals above.
            if (this.rtl) {
                Collections.reverse(runList);
            }
        }
        // The end run that was kept aside is appended after the reordered runs.
        if (current != null) {
            runList.add(current);
            runList.size();
        }
        // lastLeftEdge gets the first reordered run, and lastRightEdge gets the element that
        // Helpers.getFromStart returns for index -1.
        lineBox.lastLeftEdge = runList.get(0);
        lineBox.lastRightEdge = (Span3) Helpers.getFromStart(runList, -1);
        // When runs follow last, the line box's right edge is linked to the run after last, so the
        // chain continues past this line.
        if (last != null && (Span3) last.nextSibling != null) {
            lineBox.getRightEdge().setNext((Span3) last.nextSibling);
        }
        // relink the runs in their new order
        for (int i = 0; i < runList.size(); i++) {
            Span3 run = runList.get(i);
            // The last run gets null as next, and the first run gets null as previous.
            Span3 next = i < runList.size() - 1 ? runList.get(i + 1) : null;
            Span3 prev = i > 0 ? runList.get(i - 1) : null;
            run.setNext(next);
            run.ensureState();
            run.state.previous = prev;
        }
        // Links the previous line box's right edge and this box's left edge to each other in both
        // directions.
        LayoutBox2 previousBox = (LayoutBox2) lineBox.prevSibling;
        if (previousBox != null) {
            previousBox.getRightEdge().setNext(lineBox.getLeftEdge());
            Span3 leftEdge = lineBox.getLeftEdge();
            Span3 rightEdge = previousBox.getRightEdge();
            leftEdge.ensureState();
            leftEdge.state.previous = rightEdge;
        }
        this.firstRun = runList.get(0);
        lastRun = (Span3) Helpers.getFromEnd(runList, 1);
    }

    /**
     * Returns the first run of the latest reorder call, or null before any call.
     */
    public final Span3 getFirst() {
        return firstRun;
    }

    /**
     * Returns the run stored as lastRun by the latest reorder call, or null before any call.
     */
    public final Span3 getLast() {
        return lastRun;
    }
}
