/*
 * Rebuilds the index-mapped text from storage, replacing a base character plus a following
 * combining mark with a single composed character found in CHAR_MAP. A character of combining
 * class 0 starts a new base. Each character is then looked up together with the current base. A
 * match sends the composed character to insertChar at the base's output position; a miss appends
 * the character with its source index. Line breaks are applied once the whole text has been
 * processed.
 */
package app.render;

import app.core.BidiTables;
import app.core.CharIntMap;

public final class LigatureMapper extends EditableText
{
    public LigatureMapper(FontTableWrapper fontTable)
    {
        super(fontTable);
    }

    @Override
    public final void onChanged()
    {
        // Marks that come before any base are looked up with 0xFFFF in the low half, so they
        // compose only if such a key exists.
        char baseChar = (char)0xFFFF;
        int baseIndex = 0;
        for (int i = 0; i < storage.totalLength; i = (i + 1))
        {
            char ch = storage.charAt(i);
            if (BidiTables.getCombiningClass(ch) == 0)
            {
                // Records where the base will sit in the output, which is its position before it
                // is appended.
                baseIndex = indexMap.text.length;
                baseChar = ch;
            }
            // current character in the high 16 bits, preceding base character in the low 16 bits
            int key = ch << 16 | baseChar;
            char ligature = CHAR_MAP.get(key);
            if (!CharIntMap.isNone(ligature))
            {
                insertChar(ligature, baseIndex, i);
                // The composed character becomes the new base, so a second mark can compose with
                // the result of the first.
                baseChar = ligature;
            }
            else
            {
                indexMap.appendChar(ch, i);
            }
        }
        indexMap.applyLineBreaks();
    }

    public static CharIntMap CHAR_MAP;

    static
    {
        // Keys use the layout built in onChanged, and each value is the character that replaces
        // the matched pair.
        CHAR_MAP = new CharIntMap();
        CHAR_MAP.put(96536041, '\ufb2a');
        CHAR_MAP.put(96601577, '\ufb2b');
        CHAR_MAP.put(96598857, '\ufb2c');
        CHAR_MAP.put(96664393, '\ufb2d');
        CHAR_MAP.put(95880656, '\ufb2e');
        CHAR_MAP.put(95946192, '\ufb2f');
        CHAR_MAP.put(96208336, '\ufb30');
        CHAR_MAP.put(96208337, '\ufb31');
        CHAR_MAP.put(96208338, '\ufb32');
        CHAR_MAP.put(96208339, '\ufb33');
        CHAR_MAP.put(96208340, '\ufb34');
        CHAR_MAP.put(96208341, '\ufb35');
        CHAR_MAP.put(96208342, '\ufb36');
        CHAR_MAP.put(96208344, '\ufb38');
        CHAR_MAP.put(96208345, '\ufb39');
        CHAR_MAP.put(96208346, '\ufb3a');
        CHAR_MAP.put(96208347, '\ufb3b');
        CHAR_MAP.put(96208348, '\ufb3c');
        CHAR_MAP.put(96208350, '\ufb3e');
        CHAR_MAP.put(96208352, '\ufb40');
        CHAR_MAP.put(96208353, '\ufb41');
        CHAR_MAP.put(96208355, '\ufb43');
        CHAR_MAP.put(96208356, '\ufb44');
        CHAR_MAP.put(96208358, '\ufb46');
        CHAR_MAP.put(96208359, '\ufb47');
        CHAR_MAP.put(96208360, '\ufb48');
        CHAR_MAP.put(96208361, '\ufb49');
        CHAR_MAP.put(96208362, '\ufb4a');
        CHAR_MAP.put(96011733, '\ufb4b');
        CHAR_MAP.put(96404945, '\ufb4c');
        CHAR_MAP.put(96404955, '\ufb4d');
        CHAR_MAP.put(96404964, '\ufb4e');
    }
}
