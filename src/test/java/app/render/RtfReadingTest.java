package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.core.ByteBuffer2;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An RTF document read into the document model keeps the characters its control words stand for;
 * document-wide layout values that differ compare unequal.
 */
@RunWith(RobolectricTestRunner.class)
public class RtfReadingTest {

    @Test
    public void zeroWidthControlWordsGiveTheirOwnCharacters() {
        String rtf = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\pard\\plain a\\zwbo b\\zwnbo c\\zwj d\\zwnj e\\par\\sect}";
        Document2 doc = new Document2(new ByteBuffer2(rtf.getBytes(StandardCharsets.US_ASCII)));
        assertEquals("a\u200bb\ufeffc\u200dd\u200ce", doc.getText().trim());
    }

    @Test
    public void runPropertiesDifferingInGroupedLinkedOrMarkedAreNotEqual() {
        for (int field = 0; field < 3; field++) {
            RunProperties2 plain = new RunProperties2(null);
            RunProperties2 changed = new RunProperties2(null);
            changed.grouped = field == 0;
            changed.linked = field == 1;
            changed.marked = field == 2;
            assertNotEquals(plain, changed);
            assertNotEquals(plain.hashCode(), changed.hashCode());
        }
    }
}
