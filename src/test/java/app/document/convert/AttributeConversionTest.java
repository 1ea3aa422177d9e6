package app.document.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import document.enums.AutoNumberScheme;

/**
 * Engine classes called directly on plain values: scheme tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributeConversionTest {

    /** The Thai letter scheme with a right parenthesis is not the Thai digit one. */
    @Test
    public void thaiAlphaParenRightIsThaiAlphaScheme() {
        assertEquals(AutoNumberScheme.ThaiAlphaParenRight, AttributeParsers.parseAutoNumberScheme("thaiAlphaParenR"));
    }
}
