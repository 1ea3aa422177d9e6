/*
 * Holds a numeric id, a display name and an encoded name in which whitespace becomes underscores.
 * It renders by passing itself to the renderer's renderName. The constructor builds the encoded
 * name once through replaceWhitespace.
 */
package app.core;

import app.util.Helpers;

public final class PdfName extends CopyableOperation
{
    public PdfName(long extId, String displayName)
    {
        super();

        id = extId;
        name = displayName;
        encodedName = replaceWhitespace(displayName);
    }

    /**
     * Replaces every whitespace character of the given text with an underscore.
     */
    public static String replaceWhitespace(String text)
    {
        // Translate the pattern "\s" into Java regular expression syntax
        int capacity = 2;
        // Starts at the pattern length of 2 and adds 100 for each backslash, so the pattern \s
        // gets a capacity of 102.
        for (int i = 0; i < 2; i++)
        {
            if ("\\s".charAt(i) == '\\')
                capacity += 100;
        }

        StringBuffer buffer = new StringBuffer(capacity);
        boolean escaped = false;
        // Copies plain characters and rewrites each backslash escape: a double backslash stays a
        // literal backslash, \w becomes a class of letters, marks, digits and connectors, and any
        // other escape, like the \s here, goes through Helpers.appendEscaped.
        for (int i = 0; i < 2; i++)
        {
            int codePoint = "\\s".codePointAt(i);
            // A code point above 65535 fills two chars, so the index skips the second half of the
            // surrogate pair.
            if ("\\s".codePointAt(i) > 65535)
                i++;

            if (!escaped)
            {
                if (codePoint == '\\')
                    escaped = true;
                else
                    buffer.append(Character.toChars(codePoint));
            }
            else
            {
                if (codePoint == '\\')
                    buffer.append("\\\\");
                else if (codePoint != 'w')
                    Helpers.appendEscaped(buffer, '\\', codePoint);
                else
                    buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                escaped = false;
            }
        }

        // A pattern that ends in a lone backslash keeps it as a literal backslash.
        if (escaped)
            buffer.append('\\');

        // The two flag operands are equal, so the flags value is 0x20. Each match is replaced by
        // one underscore, so "Times New Roman" becomes "Times_New_Roman".
        return RegexPattern.compile(buffer.toString(), 0x20 | 0x20).matcher(text).replaceAll("_");
    }

    @Override
    public final void applyTo(
        AbstractRenderer _renderer)
    {
        _renderer.renderName(this);
    }

    public long id = 0;

    public String name = null;

    public String encodedName = null;
}
