/*
 * Parses a possibly signed decimal number from normalized text and records what it found as bit
 * flags, using the list and decimal separators from FormatUtils. Bit 1 marks a valid number, and
 * any rejection resets flags to 0, dropping the space bits too; isNumbered tests the
 * decimal-separator bit.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Analyzes a text for a number pattern with an optional sign, affix and separator,
 * and records the result as flags.
 */
public final class NameParts {
    /**
     * Bits: 1 valid, 2 decimal separator seen, 4 leading minus, 8 list separator after the sign,
     * 0x10 trailing list separator, 0x20 leading space, 0x40 trailing space in the raw input.
     */
    public int flags = 0;

    /**
     * Number of characters from startIndex up to the decimal separator, or the whole digit run
     * when there is none; 0 on rejection.
     */
    public int suffixLength = 0;

    public String text;

    public NameParts(String input) {
        if (!StringUtil.hasText(input)) {
            text = "";
        } else {
            if (StringUtil.isSpaceChar(input.charAt(0))) {
                flags |= 0x20;
            }

            if (StringUtil.isSpaceChar(input.charAt(input.length() - 1))) {
                flags |= 0x40;
            }

            this.text = MessageFormatter.normalize(input);
            int startIndex = 0;

            if (this.text.length() > 0) {
                if (this.text.charAt(0) == '-') {
                    if (this.text.length() < 2) {
                        flags = 0;
                        return;
                    }

                    flags |= 4;
                    startIndex = 1;
                }

                String listSep = FormatUtils.getListSeparator();

                // A list separator right after the optional sign is skipped and must be followed
                // by more text.
                if (startIndex + listSep.length() <= this.text.length() && this.text.substring(startIndex, listSep.length() + startIndex).equals(listSep)) {
                    startIndex += listSep.length();

                    if (startIndex == this.text.length()) {
                        flags = 0;
                        return;
                    }

                    flags |= 8;
                }

                char suffix = FormatUtils.getDecimalSeparator();


                int index = startIndex;


                do {
                    if (index < this.text.length()) {
                        if (Character.isDigit(this.text.charAt(index))) {
                            index++;
                            continue;
                        }

                        // Only the first decimal separator counts; a second one ends the digit
                        // scan. A separator with no digit before or after it, as in a lone
                        // separator, breaks out to rejection.
                        if (!isNumbered() && this.text.charAt(index) == suffix) {
                            flags |= 2;
                            suffixLength = index - startIndex;

                            if (suffixLength == 0 && (index == this.text.length() - 1 || !Character.isDigit(this.text.charAt(index + 1)))) {
                                break;
                            }

                            index++;
                            continue;
                        }
                    }

                    if (!isNumbered()) {
                        suffixLength = index - startIndex;
                    }

                    // Trailing text is accepted only when no leading list separator was seen and
                    // it is exactly the list separator. Example with ',' and '.' as separators:
                    // '-12.5' gives flags 7 and suffixLength 2, '12,' gives 0x11, '12a' gives 0.
                    if (index < this.text.length()) {
                        boolean runningExt = (flags & 8) == 8;

                        if (!runningExt && (this.text.length() - index == listSep.length())) {
                            if (this.text.substring(index).equals(listSep)) {
                                flags |= 0x10;
                            } else {
                                flags = 0;
                                suffixLength = 0;
                                return;
                            }
                        } else {
                            flags = 0;
                            suffixLength = 0;
                            return;
                        }
                    }

                    flags |= 1;
                    return;
                }
                while (true);
            }

            flags = 0;
        }
    }

    public final boolean isNumbered() {
        return (flags & 2) == 2;
    }
}
