/*
 * Expands the name pattern of a ComputedStyle into text. Each character accepted by
 * ComputedStyle.isValidType is replaced by text for the cursor level that character indexes,
 * formatted through NumberFormats.formatOrdinal; other characters are copied, and Unicode format
 * characters are dropped. appendText does the expansion into a TextSink: toText collects the
 * result in a StringBuilder, and toStringArray collects it as a list of pieces. buildText stacks
 * the texts of several cursor levels with the current level last, skipping levels already covered.
 * ListTextSink ignores truncate, so excludeAutoFormat trims output only with BuilderTextSink.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextFlattener {
    public static final int appendText(TextSink sink, LayoutCursor2 cursor, ComputedStyle entry, boolean excludeAutoFormat) {
        // Starts from the entry's own depth and lowers it to the smallest level index referenced;
        // that value is returned.
        int depth = entry.getDepth();
        int start = 0;
        for (int i = 0; i < entry.getName().length(); i++) {
            char ch = entry.getName().charAt(i);
            if (Character.getType(ch) != Character.FORMAT) {
                if (ComputedStyle.isValidType(ch)) {
                    // An entry of type 255 drops its level references and keeps only the literal
                    // characters.
                    if (entry.getType() != 255) {
                        int pos = cursor.getOffset(ch);
                        ComputedStyle current = cursor.nodeAt(ch);
                        String text;
                        if (current.hasFont()) {
                            text = "";
                        } else {
                            int fmt = current.getType();
                            // An inherited entry forces format 0 on the referenced level unless
                            // that level's type is 22, 23 or 255; type 23 instead writes the
                            // level's name as it stands.
                            if (entry.isInherited() && fmt != 22 && fmt != 23 && fmt != 255) {
                                fmt = 0;
                            }
                            if (fmt == 23) {
                                text = current.getName();
                            } else {
                                text = NumberFormats.formatOrdinal(pos, fmt, current.getText(), true, cursor.offset);
                            }
                        }
                        if (text.length() > 0) {
                            sink.appendString(text);
                            // With excludeAutoFormat, literal characters are appended only once
                            // some level text has been written (start != 0), and the final
                            // truncate cuts back to the end of the last level text. A name '(X)'
                            // whose X yields '3' therefore gives '3' instead of '(3)'.
                            if (excludeAutoFormat) {
                                start = sink.getLength();
                            }
                        }
                        if (depth > ch) {
                            depth = ch;
                        }
                    }
                } else if (!excludeAutoFormat || start != 0) {
                    sink.append(ch);
                }
            }
        }
        // If no level text was written, start is still 0 and the whole output is cleared.
        if (excludeAutoFormat) {
            sink.truncate(start);
        }
        return depth;
    }

    public static final String buildText(LayoutCursor2 cursor, int startIndex, boolean excludeAutoFormat) {
        StringBuilder sb = new StringBuilder();
        // Walks from the current level down to startIndex, prepending each level's text, so the
        // lowest level ends up first.
        int highestLevel = cursor.currentIndex;
        int minLevel = highestLevel + 1;
        for (int i = highestLevel; i >= startIndex; i--) {
            // A level is taken when it lies below minLevel and either its own bit in flags is set
            // or none of the bits below it are. For i = 3 the mask 511 >> 6 is 7, covering bits 0
            // to 2.
            if (i < minLevel && (Strings.isBitSet(cursor.flags, 1 << i) || (511 >> (9 - i) & cursor.flags) == 0)) {
                int nextLevel;
                ComputedStyle nodeAt = cursor.nodeAt(i);
                int[] levelOut = new int[]{0};
                String text = ArrayUtils.join(toStringArray(cursor, nodeAt, excludeAutoFormat, levelOut));
                int level = levelOut[0];
                // A trailing period is dropped when the text built so far starts with '('.
                if (text.endsWith(".") && sb.length() > 0 && sb.charAt(0) == '(') {
                    text = MessageFormatter.truncateAt(text, text.length() - 1);
                }
                sb.insert(0, text);
                // minLevel falls to the lowest level the new text referenced, so levels it already
                // covers are skipped: at level 2, a text referencing level 0 makes levels 1 and 0
                // fail the test.
                if (level < minLevel) {
                    nextLevel = level;
                } else {
                    nextLevel = minLevel;
                }
                minLevel = nextLevel;
            }
        }
        return sb.toString();
    }

    public static String[] toStringArray(LayoutCursor2 cursor, ComputedStyle entry, boolean excludeAutoFormat, int[] elementLevel) {
        // The list sink keeps each literal character and each level text as its own item, and the
        // depth comes back through elementLevel[0].
        ListTextSink sink = new ListTextSink((byte) 0);
        elementLevel[0] = appendText(sink, cursor, entry, excludeAutoFormat);
        return Strings.toTypedArray(sink.items, String.class);
    }

    public static final String toText(LayoutCursor2 cursor, boolean excludeAutoFormat) {
        BuilderTextSink sink = new BuilderTextSink((byte) 0);
        appendText(sink, cursor, cursor.current(), excludeAutoFormat);
        return sink.toString();
    }

    public interface TextSink {
        void truncate(int newLen);

        void append(char c);

        void appendString(String s);

        int getLength();
    }

    public static final class BuilderTextSink implements TextSink {
        public StringBuilder buffer = new StringBuilder();

        public BuilderTextSink(byte b) {
        }

        @Override
        public final void appendString(String str) {
            // A null string is ignored.
            if (str != null) {
                this.buffer.append(str);
            }
        }

        @Override
        public final void truncate(int newLen) {
            this.buffer.setLength(newLen);
        }

        @Override
        public final void append(char c) {
            this.buffer.append(c);
        }

        @Override
        public final int getLength() {
            return this.buffer.length();
        }

        @Override
        public final String toString() {
            return this.buffer.toString();
        }
    }

    public static final class ListTextSink implements TextSink {
        public ArrayList items = new ArrayList();

        public ListTextSink(byte b) {
        }

        @Override
        public final void truncate(int newLen) {
        }

        @Override
        public final void append(char c) {
            Strings.addToList(this.items, Character.toString(c));
        }

        @Override
        public final void appendString(String str) {
            Strings.addToList(this.items, str);
        }

        @Override
        public final int getLength() {
            // Counts items rather than characters, so the start marks in appendText are item
            // positions for this sink.
            return this.items.size();
        }
    }
}
