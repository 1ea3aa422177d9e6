package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;

public final class TextRuns
{
    /**
     * Adds a part of the text to the list. A part that starts with a space is
     * taken from the cache or built from spaces.
     *
     * @param text text to get substring from.
     * @param runs list the part is added to.
     * @param start starting index for the substring.
     * @param end end index of the substring, exclusive.
     */
    public static void addTextRun(String text, ArrayList runs, int start, int end)
    {
        // The whole text is added unchanged. A part starting with a space is taken as all spaces,
        // so any other characters in it are dropped.
        int length = end - start;

        if (start != 0 || length != text.length())
        {
            if (text.charAt(start) == ' ')
            {
                String[] cache = TextRun2.indentCache;
                if (length < cache.length)
                {
                    text = cache[length];
                } else
                    text = MessageFormatter.repeat(' ', length);
            } else
            {
                text = text.substring(start, length + start);
            }
        }
        runs.add(text);
        runs.size();
    }
}
