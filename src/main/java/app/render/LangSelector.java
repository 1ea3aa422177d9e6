/*
 * Matches an element whose getPanose value equals the stored language, or starts with that
 * language followed by a hyphen. The selector text is :lang(...) with the language escaped.
 */
package app.render;

import doc.util.Strings;
import app.core.StringUtil;
import app.util.Helpers;

public final class LangSelector extends VersionedNode 
{
    public String language;

    public LangSelector(String language) 
    {
        super();
        StringUtil.hasText(language);
        this.language = language;
    }
    @Override
    public final boolean matches(Typeface2 element, int direction) 
    {
        String lang = element.getPanose();
        if (Strings.textEquals(lang, language)) 
        {
            return true;
        }
        // Example: language "en" gives the prefix "en-" (length 3). "en-GB" passes the prefix
        // compare and "eng" fails it. "e" is rejected by the length check before substring runs.
        String lang2 = language + "-";
        if (lang.length() < lang2.length()) 
        {
            return false;
        }
        return Strings.textEquals(lang.substring(0, 0 + lang2.length()), lang2);
    }
    @Override
    public final String getSelectorText(boolean unclassified) 
    {
        return ":lang(" + ChartWriter.escapeName(language) + ")";
    }
    @Override
    public final String getName() 
    {
        return Helpers.appendTwo(new StringBuilder("lang("), language, ")");
    }
}
