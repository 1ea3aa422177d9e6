/*
 * Splits a path-like text into commands and numeric values in a single pass in the constructor.
 * Letters build command names, digits and '-' build numbers, '@' starts a relative value and ','
 * separates values. flushSegment closes the previous command with its count and opens a new one,
 * and flushValue turns the buffered text into a TaggedInt. After the "r", "v" and "t" commands,
 * values are offsets added to the last absolute value at the same position parity. The finished
 * commands land in segmentArray and consecutive value pairs in pairArray.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;

public final class FontSpecTokenizer {
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("r", "v", "t");
    public StringBuilder buffer = new StringBuilder();
    public ArrayList segments = new ArrayList();
    public ArrayList pairs = new ArrayList();
    public PathCommand[] segmentArray;
    public PositionPoint[] pairArray;
    /**
     * Counts the values since the current command began; its parity separates first and second
     * coordinates.
     */
    public int tokenCount;
    public boolean isRelative;
    public int absoluteBase;
    public int absoluteValue;

    public FontSpecTokenizer(String input) {
        String lowered = input.toLowerCase();
        // 0: after a comma, 1: reading a command, 2: after '@', 3: reading a number
        int state = 1;
        for (int i = 0; i < lowered.length(); i++) {
            char c = lowered.charAt(i);
            boolean startsCommand = c == '-';
            if (Character.isDigit(c) || startsCommand) {
                if (state == 0) {
                    state = 3;
                } else if (state == 1) {
                    flushSegment();
                    state = 3;
                }
                buffer.append(c);
                continue;
            }
            if (Character.isLowerCase(c)) {
                if (state == 0) {
                    flushValue();
                } else if (state == 1) {
                    String prefix = buffer.toString();
                    boolean shouldFlush = lookupType(prefix) != -1;
                    if (shouldFlush) {
                        flushSegment();
                    }
                } else if (state == 2 || state == 3) {
                    flushValue();
                }
                buffer.append(c);
                state = 1;
                continue;
            }
            // '@' closes any pending command or value and begins the text of a relative value.
            if (c == '@') {
                if (state == 1) {
                    flushSegment();
                } else if (state == 2 || state == 3) {
                    flushValue();
                }
                buffer.append(c);
                state = 2;
                continue;
            }
            if (c == ',') {
                if (state == 1) {
                    flushSegment();
                }
                flushValue();
                state = 0;
            }
        }
        // A trailing number is flushed, then 'e' is buffered so that the final flushSegment opens
        // a command named "e".
        if (state == 2 || state == 3) {
            flushValue();
            buffer.append('e');
        }
        flushSegment();
        segmentArray = new PathCommand[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            segmentArray[i] = (PathCommand) segments.get(i);
        }
        // An odd trailing value is dropped; for example, 5 values give 2 pairs.
        pairArray = new PositionPoint[pairs.size() / 2];
        for (int i = 0; i < pairs.size() / 2; i++) {
            pairArray[i] = new PositionPoint((TaggedInt) pairs.get(i * 2), (TaggedInt) pairs.get((i * 2) + 1));
        }
    }

    /**
     * Empty text gives 0, and a leading '@' marks the value relative and is stripped before
     * parsing.
     */
    public static TaggedInt parseValue(String text) {
        if (!StringUtil.hasText(text)) {
            return new TaggedInt(0, false);
        }
        boolean isRelative = false;
        if (text.startsWith("@")) {
            isRelative = true;
            text = MessageFormatter.stripPrefix(text, '@');
        }
        TaggedInt value = new TaggedInt(FormatUtils.parseIntTrimmed(text), isRelative);
        return value;
    }

    /**
     * r, v and t map to 0, 1 and 2; any other text is looked up in pathCommandOptions and gives -1
     * when it is missing.
     */
    public static int lookupType(String text) {
        int index = KEYWORDS.indexOf(text);
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    index = EnumMappings.pathCommandOptions.indexOfOrDefault(text, -1);
                } else {
                    index = 2;
                }
            } else {
                index = 1;
            }
        } else {
            index = 0;
        }
        return index;
    }

    public final void flushValue() {
        String text = buffer.toString();
        buffer.setLength(0);
        TaggedInt value = parseValue(text);
        boolean odd = MathUtil.isOdd(tokenCount);
        // Example: after absolute values 100, 200, an "r" command with 5, 7 gives 105 and 207,
        // because the even position uses absoluteValue and the odd one uses absoluteBase; these
        // bases persist across commands.
        if (isRelative) {
            value = odd ? new TaggedInt(value.value + absoluteBase) : new TaggedInt(value.value + absoluteValue);
        } else if (odd) {
            absoluteBase = value.value;
        } else {
            absoluteValue = value.value;
        }
        Strings.addToList(pairs, value);
        tokenCount++;
    }

    public final void flushSegment() {
        int count;
        if (segments.size() > 0) {
            // The previous command's count is rewritten: kind 3 always gets 1, and other kinds get
            // the value pairs divided by pathType, or 0 when pathType is not positive; for
            // example, 6 values with pathType 3 give 1.
            PathCommand last = (PathCommand) Helpers.getFromEnd(segments, 1);
            ArrayList list = segments;
            int index = list.size() - 1;
            count = last.kind;
            int pairs = tokenCount / 2;
            if (count != 3) {
                int per = last.pathType();
                pairs = per > 0 ? pairs / per : 0;
            } else {
                pairs = 1;
            }
            PathCommand replaced = new PathCommand(count, pairs);
            list.set(index, replaced);
        }
        String text = buffer.toString();
        buffer.setLength(0);
        count = lookupType(text);
        PathCommand created = new PathCommand(count, 0);
        Strings.addToList(segments, created);
        int type = KEYWORDS.indexOf(text);
        boolean relative;
        // The new command is relative exactly when its text is r, v or t, and the value count
        // restarts at 0.
        if (type != 0 && type != 1 && type != 2) {
            relative = false;
        } else {
            relative = true;
        }
        isRelative = relative;
        tokenCount = 0;
    }
}
