/*
 * Resolves bidirectional embedding levels for a string and cuts it into level runs. resolveLevels
 * first normalizes the text: it decomposes each char, orders combining marks by canonical class
 * and recomposes pairs, keeping levels aligned with the rewritten text. It then sets a level per
 * char from the explicit embedding and override chars, and resolves weak and neutral classes one
 * level run at a time. Finally it collects runs of equal level with the formatting marks left out.
 * mergeRuns calls resolveLevels, relevels and merges those runs, and may reorder them before
 * handing them back.
 */
package app.core;

import app.render.TextInserter;

import doc.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implements a subset of the Unicode bidirectional algorithm.
 */
public final class BidiLayout
{
    /**
     * Set when any char has class 4 or 11; only then are class 4 marks rewritten to 3.
     */
    public boolean hasRtl;
    /**
     * Set when any char has class 13; only then are class 13 marks replaced by the preceding
     * class.
     */
    public boolean hasIsolate;
    /**
     * Either the direction cast to a byte, or 1 when detection finds class 3 or 4 before any class
     * 0 char; otherwise left as it was.
     */
    public byte paragraphLevel;
    public Marker3 listener;
    public CharSpan[] marks;
    /**
     * Bookkeeping aligned with text positions during normalization, seeded with 1 minus each
     * char's decomposed length.
     */
    public IntList levels;
    public String label = "";
    public String text;
    /**
     * A value of -1 asks resolveLevels to detect the paragraph level from the text.
     */
    public int direction;
    /**
     * Holds NamedVariant entries of run text and level; mergeRuns clears it after returning it.
     */
    public ArrayList runs;

    public BidiLayout(String text,
                      int direction,
                      Marker3 listener) {
        this.text = text;
        this.direction = direction;
        this.listener = listener;
    }

    /**
     * When hasDiGraphs is true, chars with a nonzero combining type are not decomposed.
     */
    public void resolveLevels(boolean hasDiGraphs) {
        this.levels = new IntList();
        StringBuilder buffer = new StringBuilder();
        StringBuilder decomposeBuffer = new StringBuilder();
        this.hasRtl = false;
        this.hasIsolate = false;
        for (int i = 0; i < this.text.length(); i++) {
            int resolveDir = BidiTables.bidiClass(this.text.charAt(i));
            this.hasRtl |= (resolveDir == 4 || resolveDir == 11);
            this.hasIsolate |= (resolveDir == 13);
            // decompose each char into the buffer, in case it expands
            decomposeBuffer.setLength(0);
            appendDecomposed(hasDiGraphs, this.text.charAt(i), decomposeBuffer);
            // expand correlated level info
            this.levels.add(1 - decomposeBuffer.length());
            for (int j = 0; j < decomposeBuffer.length(); j++) {
                char charValue = decomposeBuffer.charAt(j);
                // assemble runs of non-zero canonical combining class chars
                int canonicalClass = BidiTables.canonicalClass(charValue);
                int insertAt = buffer.length();
                // insertion sort by canonical combining class
                if (canonicalClass != 0) {
                    // A mark moves left past buffered chars of higher class and stops at a class 0
                    // char. For example, a class 220 mark that arrives after a class 230 mark
                    // lands before it.
                    while (insertAt > 0 && BidiTables.canonicalClass(buffer.charAt(insertAt - 1)) > canonicalClass)
                        insertAt--;
                }
                buffer.insert(insertAt, charValue);
            }
        }
        // canonical composition in place
        char[] charArray = buffer.toString().toCharArray();
        String composed;
        if (charArray.length == 0) {
            composed = "";
        } else {
            char starter = charArray[0];
            // The first char is always the first starter.
            this.levels.set(0, this.levels.get(0) + 1);
            int lastClass = BidiTables.canonicalClass(starter);
            // A leading combining mark gets 256, which is above every class, so nothing can
            // compose onto it.
            if (lastClass != 0)
                lastClass = 256;
            int length = charArray.length;
            int writePos = 1;
            int starterPos = 0;
            for (int i = 1; i < charArray.length; i++) {
                char c = charArray[i];
                int charClass = BidiTables.canonicalClass(c);
                // The composition key puts the starter in the high 16 bits and the following char
                // in the low 16 bits.
                char pair = BidiTables.compositions.get(starter << 16 | c);
                if (CompositionExclusions.isExcluded(pair))
                    pair = '\uffff';
                // A pair composes only if it is not blocked, meaning the last kept char has a
                // lower class or was the starter itself. The composed char must also have
                // combining type 0.
                if (BidiTables.combiningType(pair) == 0 && pair != '\uffff'
                        && (lastClass < charClass || lastClass == 0)) {
                    // The composed char replaces the starter in place; c is dropped and writePos
                    // does not advance.
                    charArray[starterPos] = pair;
                    this.levels.set(starterPos, this.levels.get(starterPos) + 1);
                    starter = pair;
                } else {
                    // Any class 0 char that does not compose becomes the new starter for later
                    // chars.
                    if (charClass == 0) {
                        starterPos = writePos;
                        starter = c;
                    }
                    charArray[writePos] = c;
                    // While the entry at writePos is negative, the code increments it and removes
                    // an entry at writePos, so later entries shift down.
                    if (this.levels.get(writePos) < 0) {
                        for (int k = writePos; this.levels.get(k) < 0; k++) {
                            this.levels.set(k, this.levels.get(k) + 1);
                            this.levels.removeAt(writePos);
                        }
                    } else {
                        this.levels.set(writePos, this.levels.get(writePos) + 1);
                    }
                    if (charArray.length != length) {
                        i = charArray.length - length + i;
                        length = charArray.length;
                    }
                    writePos++;
                    lastClass = charClass;
                }
            }
            char[] result = new char[writePos];
            System.arraycopy(charArray, 0, result, 0, charArray.length > writePos ? writePos : charArray.length);
            this.levels.removeRange(writePos, this.levels.size() - writePos);
            composed = new String(result);
        }
        this.text = composed;
        // With direction -1, detection stops at the first char of class 0, 3 or 4.
        if (this.direction == -1) {
            for (int i = 0; i < this.text.length(); i++) {
                int dir = BidiTables.bidiClass(this.text.charAt(i));
                if (dir == 3 || dir == 4) {
                    this.paragraphLevel = 1;
                    break;
                } else if (dir == 0)
                    break;
            }
        } else
            this.paragraphLevel = (byte) this.direction;
        // Each mark stores the char in symbol, its class in end and its level in start; the later
        // passes rewrite end and start in place.
        this.marks = new CharSpan[this.text.length()];
        int embedLevel = this.paragraphLevel;
        // Saved override states, kept in step with the saved levels in datastack; the array grows
        // to 4 and then doubles.
        int[] overrideStack = IntStack.EMPTY;
        ByteList datastack = new ByteList();
        int stackCount = 0;
        // 0 means no override, 1 forces later classes to 3, and 2 forces them to 0.
        int currentOverride = 0;
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            this.marks[i] = new CharSpan();
            this.marks[i].end = BidiTables.bidiClass(c);
            this.marks[i].symbol = c;
            this.levels.get(i);
            if (c == '\u202b' || c == '\u202e') {
                // right-to-left embedding or override: next odd level
                this.marks[i].start = embedLevel;
                // At level 60 or higher the push is ignored, but the mark still keeps the current
                // level.
                if ((embedLevel & 255) >= 60)
                    continue;
                datastack.add((byte) embedLevel);
                if (stackCount == overrideStack.length) {
                    int[] grown = new int[overrideStack.length == 0 ? 4 : overrideStack.length * 2];
                    System.arraycopy(overrideStack, 0, grown, 0, stackCount);
                    overrideStack = grown;
                }
                overrideStack[stackCount++] = currentOverride;
                embedLevel++;
                // Moves to the next odd level: 0 becomes 1, and 1 becomes 2 and then 3.
                embedLevel = (byte) ((byte) embedLevel | 1);
                currentOverride = c == '\u202b' ? 0 : 1;
            } else if (c == '\u202a' || c == '\u202d') {
                // left-to-right embedding or override: next even level
                this.marks[i].start = embedLevel;
                // At level 59 or higher the even push is ignored, since the next even level would
                // pass the limit.
                if ((embedLevel & 255) >= 59)
                    continue;
                datastack.add((byte) embedLevel);
                if (stackCount == overrideStack.length) {
                    int[] grown = new int[overrideStack.length == 0 ? 4 : overrideStack.length * 2];
                    System.arraycopy(overrideStack, 0, grown, 0, stackCount);
                    overrideStack = grown;
                }
                overrideStack[stackCount++] = currentOverride;
                // Moves to the next even level: 0 becomes 2, 1 becomes 2, and 2 becomes 4.
                embedLevel = (byte) ((byte) (embedLevel | 1) + 1);
                currentOverride = c == '\u202a' ? 0 : 2;
            } else if (c == '\u202c') {
                // pop directional formatting
                this.marks[i].start = embedLevel;
                int size = datastack.size;
                // A pop with nothing pushed is ignored, and the level stays as it is.
                if (size > 0) {
                    size--;
                    Strings.checkIndex(size, size, "index");
                    embedLevel = datastack.data[size];
                    datastack.removeAt(datastack.size - 1);
                    if (stackCount == 0)
                        throw new IllegalStateException("The stack is empty.");
                    stackCount--;
                    currentOverride = overrideStack[stackCount];
                    overrideStack[stackCount] = 0;
                }
            } else if (this.marks[i].end != 14) {
                this.marks[i].start = embedLevel;
                if (currentOverride == 2) this.marks[i].end = 0;
                else if (currentOverride == 1) this.marks[i].end = 3;
            } else {
                this.marks[i].start = embedLevel;
            }
        }
        int lastLevel = this.paragraphLevel & 255;
        // The update expression carries the previous run's level into lastLevel, and i jumps to
        // eor at the end of the body.
        for (int i = 0; i < this.text.length(); lastLevel = embedLevel) {
            embedLevel = marks[i].start;
            // sos takes the direction of the higher of the previous and current levels. For
            // example, levels 0 and 1 give 1, which maps to 3.
            int sos = directionOf(Math.max(lastLevel, embedLevel));
            int eor = i + 1;
            while (eor < text.length() && marks[eor].start == embedLevel)
                eor++;
            // eos compares with the next run's level, or with the paragraph level after the last
            // run.
            int eos = directionOf(Math.max(eor < text.length() ? marks[eor].start
                    : this.paragraphLevel & 255, embedLevel));
            // class 13 takes the class that precedes it in the run
            if (this.hasIsolate) {
                int isolateDir = sos;
                for (int j = i; j < eor; j++) {
                    if (marks[j].end == 13) marks[j].end = isolateDir;
                    else isolateDir = marks[j].end;
                }
            }

            // Class 8 after a class 4 becomes 11; a class 0 or 3 char resets this.
            int prior = 8;
            for (int j = i; j < eor; j++) {
                if (marks[j].end == 0 || marks[j].end == 3) prior = 8;
                else if (marks[j].end == 4) prior = 11;
                else if (marks[j].end == 8) marks[j].end = prior;
            }

            if (this.hasRtl) {
                for (int j = i; j < eor; j++)
                    if (marks[j].end == 4) marks[j].end = 3;
            }

            // Only interior positions are checked. A single 9 or 12 between two 8s becomes 8, and
            // a 12 between two 11s becomes 11.
            for (int j = i + 1; j < eor - 1; j++)
                if (marks[j].end == 9 || marks[j].end == 12) {
                    int before = marks[j - 1].end;
                    int after = marks[j + 1].end;
                    if (before == 8 && after == 8) marks[j].end = 8;
                    else if (marks[j].end == 12 && before == 11 && after == 11) marks[j].end = 11;
                }

            // A sequence of class 10 becomes 8 when it touches an 8 on either side, where the run
            // edges count as sos or eos.
            for (int j = i; j < eor; j++) {
                if (marks[j].end == 10) {
                    int k = skipClasses(j, eor, new int[]{10});
                    int adjacent = j == i ? sos : marks[j - 1].end;
                    if (adjacent != 8)
                        adjacent = k == eor ? eos : marks[k].end;
                    if (adjacent == 8) {
                        while (j < k) {
                            marks[j].end = 8;
                            j++;
                        }
                    }
                    j = k;
                }
            }

            // Any 9, 10 or 12 left unresolved becomes 18.
            for (int j = i; j < eor; j += 1)
                if (marks[j].end == 9 || marks[j].end == 10 || marks[j].end == 12) marks[j].end = 18;

            // Class 8 becomes 0 when the last strong class (or sos) is 0.
            prior = sos == 0 ? 0 : 8;
            for (int j = i; j < eor; j++)
                if (marks[j].end == 3) prior = 8;
                else if (marks[j].end == 0) prior = 0;
                else if (marks[j].end == 8) marks[j].end = prior;
            for (int j = i; j < eor; j++)
                if (marks[j].end == 17 || marks[j].end == 18 || marks[j].end == 15 || marks[j].end == 16) {
                    // s is the first index past the neutral sequence. The sequence takes its
                    // neighbours' direction when both sides agree, counting 8 and 11 as 3.
                    // Otherwise it takes the embedding direction. For example, a 3 before and an
                    // 11 after give 3.
                    int s = skipClasses(j, eor, new int[]{15, 16, 17, 18});
                    int before = j == i ? sos
                            : (marks[j - 1].end == 11 || marks[j - 1].end == 8)
                            ? 3 : marks[j - 1].end;
                    int after = s == eor ? eos
                            : (marks[s].end == 11 || marks[s].end == 8)
                            ? 3 : marks[s].end;
                    int resolved = before == after ? before : directionOf(embedLevel);
                    while (j < s)
                        marks[j++].end = resolved;
                    j = s;
                }

            // On even levels class 3 goes up 1 and classes 8 and 11 go up 2; on odd levels classes
            // 0, 8 and 11 go up 1. For example, a class 8 at level 0 ends at 2.
            if ((embedLevel & 1) == 0) {
                for (int j = i; j < eor; j++)
                    if (marks[j].end == 3) marks[j].start++;
                    else if (marks[j].end == 11 || marks[j].end == 8) marks[j].start += 2;
            } else {
                for (int j = i; j < eor; j++)
                    if (marks[j].end == 0 || marks[j].end == 11 || marks[j].end == 8) marks[j].start++;
            }
            i = eor;
        }

        // With a listener, class 8 and 11 chars take the level of the nearest earlier other char,
        // or the paragraph level at the start. The cast throws if the listener is not a
        // TextInserter.
        if (this.listener != null) {
            TextInserter inserter = (TextInserter) this.listener;
            int markLevel = this.paragraphLevel & 255;
            for (CharSpan m : marks)
                if (m.end == 8 || m.end == 11)
                    m.start = markLevel;
                else
                    markLevel = m.start;
        }

        StringBuilder sb = new StringBuilder();
        this.runs = new ArrayList();
        int runlevel = -1;
        for (int i = 0; i < this.marks.length; i++) {
            // The embedding, override, pop and directional marks are left out of every run.
            if ("\u200F\u202B\u202E\u200E\u202A\u202D\u202C".indexOf(this.marks[i].symbol) == -1) {
                if (this.marks[i].start != runlevel || runlevel == -1) {
                    if (runlevel != -1)
                        Strings.add(
                                this.runs,
                                new NamedVariant(sb.toString(), runlevel));
                    sb.setLength(0);
                    runlevel = this.marks[i].start;
                }
                sb.append(this.marks[i].symbol);
            }
        }
        // The last run is always added; for empty text it is an empty string at level -1.
        Strings.add(this.runs, new NamedVariant(sb.toString(), runlevel));
    }

    /**
     * Decomposes recursively, so nested decompositions expand fully into s.
     */
    public static void appendDecomposed(boolean hasDiGraphs, char c, StringBuilder s) {
        String decomposition = (String) BidiTables.decompositions.get(c);
        if (decomposition == null || (hasDiGraphs && BidiTables.combiningType(c) != 0)) {
            s.append(c);
            return;
        }
        for (int i = 0; i < decomposition.length(); i++)
            appendDecomposed(hasDiGraphs, decomposition.charAt(i), s);
    }

    /**
     * Maps an even level to class 0 and an odd level to class 3.
     */
    public static int directionOf(int resolvedLevel) {
        return ((resolvedLevel & 1) == 0) ? 0 : 3;
    }

    /**
     * Returns the first index in [i, eor) whose class is not listed, or eor if every class is
     * listed.
     */
    public int skipClasses(int i, int eor, int[] classes) {
        for (int j = i - 1; ++j < eor; ) {
            int bidiClass = marks[j].end;
            boolean flag = false;
            for (int k = 0; k < classes.length && !flag; k++)
                if (bidiClass == classes[k]) flag = true;
            if (!flag) return j;
        }

        return eor;
    }

    public ArrayList mergeRuns(boolean wantReverse) {
        // Rebuilds runs from scratch, so each call starts from freshly resolved levels.
        resolveLevels(true);
        Iterator iterator = runs.iterator();
        while (iterator.hasNext()) {
            NamedVariant v = (NamedVariant) iterator.next();
            boolean hasNumber = false;
            boolean hasOther = false;
            boolean hasAlmostNumbers = false;
            // Classes 8 and 11 count as numbers, and + - / count as near-number signs. Comma,
            // period, colon and the Arabic comma are ignored; anything else counts as other.
            for (int i = 0; i < v.name.length(); i++) {
                char c = v.name.charAt(i);
                int dir = BidiTables.bidiClass(c);
                if (dir == 8 || dir == 11)
                    hasNumber = true;
                else {
                    if (c != '+' && c != '-' && c != '/') {
                        if (c != ',' && c != '.' && c != ':' && c != '\u060c')
                            hasOther = true;
                    } else
                        hasAlmostNumbers = true;
                }
            }

            // wide means at least one number and no other chars; tall means at least one + - or /.
            v.wide = !hasOther & hasNumber;
            v.tall = hasAlmostNumbers;
        }

        for (int i = 0; i < runs.size(); i++) {
            NamedVariant m = (NamedVariant) runs.get(i);
            if (m.wide) {
                // Each side takes the lower of the neighbour's level and the run's own level, and
                // the run takes the higher of the two sides. For example, levels 1, 2 (wide), 1
                // give 1.
                int left = i > 0 ? Math.min(((NamedVariant) runs.get(i - 1)).variant, m.variant)
                        : -1;
                int right = i + 1 < runs.size()
                        ? Math.min(((NamedVariant) runs.get(i + 1)).variant, m.variant)
                        : -1;
                int level = Math.max(left, right);
                if (level >= 0 && level != m.variant) {
                    NamedVariant n = new NamedVariant(m.name, level);
                    n.wide = m.wide;
                    n.tall = m.tall;
                    runs.set(i, n);
                }
            }
        }

        // Adjacent runs with the same level and isFullyMatched flag are joined. The i == size pass
        // uses level -1 to flush the last group.
        if (runs.size() > 1) {
            ArrayList optimized = new ArrayList(runs.size());
            int pending = ((NamedVariant) runs.get(0)).variant;
            boolean pendingTag = ((NamedVariant) runs.get(0)).isFullyMatched();
            int runStart = 0;
            int pendingWords = 0;
            for (int i = 0; i <= runs.size(); i++) {
                NamedVariant run = i < runs.size() ? (NamedVariant) runs.get(i) : null;
                int level = run != null ? run.variant : -1;
                boolean flag = run != null && run.isFullyMatched();
                boolean shouldEnd = false;
                if (level != pending || flag != pendingTag) shouldEnd = true;
                if (shouldEnd) {
                    if (pendingWords == 1) optimized.add((NamedVariant) runs.get(runStart));
                    else {
                        StringBuilder buffer = new StringBuilder();
                        for (int k = runStart; k < runStart + pendingWords; k++) {
                            NamedVariant m = (NamedVariant) runs.get(k);
                            if (m.name != null) buffer.append(m.name);
                        }

                        // A joined run is a new NamedVariant with the concatenated names, so wide
                        // and tall are not carried over.
                        optimized.add(new NamedVariant(buffer.toString(), pending));
                    }

                    pending = level;
                    pendingTag = flag;
                    runStart = i;
                    pendingWords = 0;
                }

                pendingWords++;
            }

            runs = optimized;
        }

        if (runs.size() > 1) {
            int lowestLevel = ((NamedVariant) runs.get(0)).variant;
            for (int i = 1; i < runs.size(); i++) {
                NamedVariant head = (NamedVariant) runs.get(i);
                lowestLevel = Math.min(lowestLevel, head.variant);
            }

            // Reordering happens when the parity of the lowest level differs from wantReverse. For
            // example, a lowest level of 1 with wantReverse false reorders.
            if ((lowestLevel % 2 == 1) != wantReverse) {
                if (runs.size() > 1) {
                    ArrayList reverses = new ArrayList(runs.size());
                    boolean isRts = ((NamedVariant) runs.get(0)).isOddVariant();
                    int runCount = 0;
                    int runStart = 0;
                    // Groups of consecutive runs that share isOddVariant are each appended in
                    // reverse, and then the whole list is reversed. For groups [a1, a2] and [b1]
                    // the result is b1, a1, a2: the group order flips while each group keeps its
                    // inner order.
                    for (int i = 0; i <= runs.size(); i++) {
                        boolean shouldFlip = i < runs.size()
                                ? ((NamedVariant) runs.get(i)).isOddVariant()
                                : !isRts;
                        if (shouldFlip != isRts) {
                            for (int k = runCount + runStart - 1; k >= runStart; k--) {
                                reverses.add((NamedVariant) runs.get(k));
                            }

                            runStart = i;
                            isRts = shouldFlip;
                            runCount = 1;
                        } else
                            runCount++;
                    }

                    Collections.reverse(reverses);
                    runs = reverses;
                }
            }
        }

        ArrayList result = runs;
        // Clearing the field hands ownership of the list to the caller.
        runs = null;
        return result;
    }
}
