package app.render;

import app.core.BidiTables;
import java.text.Normalizer;

/**
 * Brings the text of the segments into composed form before it is shaped: a base character
 * followed by a combining mark that Unicode composes with it becomes the single composed
 * character, as in e and U+0301 giving U+00E9.
 */
public final class TextNormalizer extends EditableText {

    public TextNormalizer(FontTableWrapper fontTable) {
        super(fontTable);
    }

    @Override
    public final void onChanged() {
        char baseChar = (char) 0xFFFF;
        int baseIndex = 0;
        for (int i = 0; i < this.storage.totalLength; i++) {
            char ch = this.storage.charAt(i);
            if (BidiTables.canonicalClass(ch) != 0 && baseChar != (char) 0xFFFF) {
                String composed = Normalizer.normalize(new String(new char[] {baseChar, ch}), Normalizer.Form.NFC);
                if (composed.length() == 1) {
                    // The composed character replaces the base, and the mark's segment loses one
                    // character.
                    insertChar(composed.charAt(0), baseIndex, i);
                    baseChar = composed.charAt(0);
                    continue;
                }
            }
            if (BidiTables.canonicalClass(ch) == 0) {
                baseIndex = this.indexMap.text.length;
                baseChar = ch;
            }
            this.indexMap.appendChar(ch, i);
        }
        this.indexMap.applyLineBreaks();
    }
}
