package app.document.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.util.ResourceStrings;
import document.enums.AutoNumberScheme;

/**
 * Engine classes called directly on plain values: scheme tokens and error messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributeConversionTest {

    /** The Thai letter scheme with a right parenthesis is not the Thai digit one. */
    @Test
    public void thaiAlphaParenRightIsThaiAlphaScheme() {
        assertEquals(AutoNumberScheme.ThaiAlphaParenRight, AttributeParsers.parseAutoNumberScheme("thaiAlphaParenR"));
    }

    /** A code other than 101 to 103 gives a message of its own, as those codes do. */
    @Test
    public void otherErrorCodeGivesMessage() {
        assertEquals("未知错误", new ResourceStrings(RuntimeEnvironment.getApplication()).getErrorMessage(104));
    }
}
