/*
 * Splits text into runs for a RenderListener. processText scans a string and sends break, hyphen,
 * tab, direction and fixed-space characters to their own handler calls. It gathers other
 * characters in buffer. appendChar flushes the buffer through handler.text when the font key
 * (options bit 1) or font index (options bit 2) of a character's category differs from the current
 * one. Keys and indexes for each category come from the StyleWrapper given to processText and stay
 * cached until the next call; processField and processRun feed field runs through the same path.
 */
package app.render;

import app.core.CharIterator;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class TextRunBuilder {

    public RenderListener handler;
    public RtfFlags parentStyle;
    public int options;
    public StringBuilder buffer = new StringBuilder(2048);
    /**
     * Category of the last appended character; it starts at 3 and carries over between processText
     * calls, which use it to choose the starting font key and index.
     */
    public int lastCategory = 3;
    public CharIterator scanner = new CharIterator("");

    /**
     * Font key caches for each category, cleared by processText; getCategoryFontKey maps category
     * 0 to B, 1 to C, 2 to D and 3 to A.
     */
    public String cachedNameA;
    public String cachedNameC;
    public String cachedNameB;
    public String cachedNameD;

    public StyleWrapper languageMap;
    public String lastFontKey;
    public int lastFontIndex;

    /**
     * Font index caches with the same mapping; -1 marks a value not yet fetched.
     */
    public int flagA = -1;
    public int flagB = -1;
    public int flagC = -1;
    public int flagD = -1;

    /**
     * Only handler is checked for null; parentStyle is read when a backslash is processed.
     */
    public TextRunBuilder(RenderListener handler, RtfFlags parentStyle, int options) {
        if (handler == null) {
            throw new NullPointerException("handler");
        }

        this.handler = handler;
        this.parentStyle = parentStyle;
        this.options = options;
    }

    /**
     * Fetches from languageMap only while the cache has no text, so processText must have set
     * languageMap first; a category outside 0 to 3 throws.
     */
    public final String getCategoryFontKey(int cat) {
        switch (cat) {
            case 0:

                if (!StringUtil.hasText(cachedNameB)) {
                    cachedNameB = languageMap.getTextByIndex(cat);
                }

                return cachedNameB;
            case 1:
                if (!StringUtil.hasText(cachedNameC)) {
                    cachedNameC = languageMap.getTextByIndex(cat);
                }

                return cachedNameC;
            case 2:
                if (!StringUtil.hasText(cachedNameD)) {
                    cachedNameD = languageMap.getTextByIndex(cat);
                }

                return cachedNameD;
            case 3:
                if (!StringUtil.hasText(cachedNameA)) {
                    cachedNameA = languageMap.getTextByIndex(cat);
                }

                return cachedNameA;
            default:
                throw new IllegalStateException("Unexpected character category value.");
        }
    }

    /**
     * Encodes as UTF-16: 0x1F600 minus 0x10000 is 0xF600, giving high 0xD800 + 0x3D = 0xD83D and
     * low 0xDC00 + 0x200 = 0xDE00; an invalid code point throws IllegalArgumentException.
     */
    public final void appendCodePoint(int utf32Char) {
        StringBuilder buffer = this.buffer;

        if (!Strings.isValidCodePoint(utf32Char)) {
            throw new IllegalArgumentException("Parameter name: utf32Char");
        }

        char x0;
        char x1;

        if (Strings.isSupplementary(utf32Char)) {
            utf32Char -= 0x10000;
            x0 = (char)(0xd800 + utf32Char / 0x400);
            x1 = (char)(0xdc00 + utf32Char % 0x400);
            buffer.append(x0);
        }
        else {
            x1 = (char)utf32Char;
        }

        buffer.append(x1);
    }

    /**
     * The flush happens before lastCategory is updated, so the flushed run is reported with the
     * previous characters' category; with neither option bit set, nothing forces a split and
     * lastCategory is just the latest category seen.
     */
    public final void appendChar(int code) {
        int cat = IntUtils.getCharCategory(code, languageMap);
        String lastKey = lastFontKey;
        boolean keyChanged = false;

        if ((options & 1) != 0) {
            lastKey = getCategoryFontKey(cat);
            keyChanged = !MessageFormatter.areEqual(lastKey, lastFontKey);
        }

        int lastIdx = lastFontIndex;
        boolean textChanged = false;

        if ((options & 2) != 0) {
            lastIdx = getCategoryFontIndex(cat);
            textChanged = (lastIdx != lastFontIndex);
        }

        if (keyChanged || textChanged) {
            flush();
        }

        lastCategory = cat;
        lastFontKey = lastKey;
        lastFontIndex = lastIdx;

        appendCodePoint(code);
    }

    /**
     * The run's layout cache serves as the style map for its text.
     */
    public final void processRun(StyledRun2 run) {
        processText(run.getText(), run.getLayoutCache());
    }

    /**
     * Index counterpart of getCategoryFontKey; when languageMap itself returns -1, the value is
     * fetched again on each call.
     */
    public final int getCategoryFontIndex(int cat) {
        switch (cat) {
            case 0:

                if (flagB == -1) {
                    flagB = languageMap.getValueByIndex(cat);
                }

                return flagB;
            case 1:
                if (flagC == -1) {
                    flagC = languageMap.getValueByIndex(cat);
                }

                return flagC;
            case 2:
                if (flagD == -1) {
                    flagD = languageMap.getValueByIndex(cat);
                }

                return flagD;
            case 3:
                if (flagA == -1) {
                    flagA = languageMap.getValueByIndex(cat);
                }

                return flagA;
            default:
                throw new IllegalStateException("Unexpected character category value.");
        }
    }

    /**
     * Resets the caches and the buffer for the new map and primes lastFontKey and lastFontIndex
     * from the category left by the previous call. It then handles each scanned value, and the
     * final flush emits any trailing text.
     */
    public final void processText(String text, StyleWrapper map) {
        cachedNameA = null;
        cachedNameC = null;
        cachedNameB = null;
        cachedNameD = null;

        flagA = -1;
        flagB = -1;
        flagC = -1;
        flagD = -1;
        buffer.setLength(0);
        languageMap = map;
        lastFontKey = (options & 1) != 0 ? getCategoryFontKey(lastCategory) : "";
        lastFontIndex = (options & 2) != 0 ? getCategoryFontIndex(lastCategory) : -1;
        CharIterator scan = this.scanner;

        scan.text = text != null ? text : "";
        scan.pos = 0;
        scan.prevPos = 0;

        while (scan.hasNext()) {
            int value = (Integer)scan.next();

            // Each special value flushes first so that earlier text reaches the handler before the
            // event for that value.
            switch (value) {
                case 0xb:
                case 0xc:
                case 0xd:
                case 0xe:
                    flush();

                    switch (value) {
                        case 0xb:
                            handler.lineBreak();
                            break;
                        case 0xc:
                            handler.pageBreak();
                            break;
                        case 0xd:
                            handler.paragraphBreak();
                            break;
                        case 0xe:
                            handler.columnBreak();
                            break;
                    }

                    continue;
                case 0x1f:
                    flush();
                    handler.optionalHyphen(map);
                    continue;
                case 0x1e:
                    flush();
                    handler.nonBreakingHyphen(map);
                    continue;
                case 0x9:
                    flush();
                    handler.tab(map);
                    continue;
                case 0x200e:
                    flush();
                    handler.directionMark(map, false);
                    continue;
                case 0xa0:
                case 0x2002:
                    flush();
                    handler.fixedSpace(map);
                    continue;
                case 0x200f:
                    flush();
                    handler.directionMark(map, true);
                    continue;
                // Value 2 is dropped without output.
                case 2:

                    continue;
                case 0x5c:

                    // When both checks hold, the backslash is replaced by code point 165, which
                    // then goes through appendChar like any other character.
                    if (parentStyle.onRelease() && ChartWriter.sameLowByte(map.getRightIndent(), 17)) {
                        value = 165;
                    }

                    break;
                // A space is appended directly, so it never splits a run and leaves lastCategory
                // and the font state unchanged.
                case 0x20:
                    appendCodePoint(value);
                    continue;
            }

            appendChar(value);
        }

        flush();
    }

    /**
     * An empty buffer produces no handler call.
     */
    public final void flush() {
        if (buffer.length() > 0) {
            handler.text(languageMap, buffer.toString(), lastCategory);
            buffer.setLength(0);
        }
    }

    /**
     * Walks the nodes of the field's part 1 and processes only StyledRun2 nodes at depth 0. Node
     * type 22 raises the depth, 23 lowers it, and 24 lowers it unless outlined; a null part does
     * nothing.
     */
    public final void processField(FieldBase field) {
        ElementRange range = field.getPart(1);

        if (range == null) {
            return;
        }

        int tagDepth = 0;
        LayoutCursor cursor = new LayoutCursor(range);

        while (cursor.moveNext()) {
            Node2 node = cursor.getCurrent();

            switch (node.getNodeType()) {
                case 22: {
                    ++tagDepth;

                    break;
                }

                case 23: {
                    --tagDepth;

                    break;
                }

                case 24: {
                    if (!((FlaggedNode)node).outlined) {
                        --tagDepth;
                    }

                    break;
                }

                default: {
                    if (tagDepth == 0) {
                        StyledRun2 run = StyledRun2.class.isInstance(node) ? (StyledRun2)node : null;
                        if (run != null) {
                            // Each run is its own processText call, so text never merges across
                            // runs.
                            processRun(run);
                        }
                    }

                    break;
                }
            }
        }
    }
}
