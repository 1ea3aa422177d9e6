/*
 * A field that recognizes the \l and \s switches and parses a leading number from a string.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

public class NumericTokenField extends FieldBase implements IndexResolver {

    @Override
    public @Deprecated int indexOfName(String s) {
        // Both switches return 2; any other name returns 0.
        switch (tokens.indexOf(s)) {
        case 0:
        case 1:
            return 2;
        }

        return 0;
    }

    public static final AttributeSet2 tokens = new AttributeSet2(
        "\\l", "\\s"
    );

    @Override
    public @Deprecated int lookupIndex(int relativeIndex) {
        return 0;
    }

    /**
     * Returns -1 for empty text, text not starting with a digit, or text that tryParseInt rejects;
     * "12 " gives 12, but " 12" gives -1 because its first character is a space.
     */
    public static int parseNumber(String s) {
        int result = -1;

        if (!MessageFormatter.isEmpty(s) && Character.isDigit(s.charAt(0))) {
            int value = FormatUtils.tryParseInt(StringUtil.trim(s));
            if (value != Integer.MIN_VALUE) {
                result = value;
            }
        }
        return result;
    }

    @Override
    public final ElementRange getDefaultPart() {
        return ShapeLayoutFactory.createShape(this);
    }
}
