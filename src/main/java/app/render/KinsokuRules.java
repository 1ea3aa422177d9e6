/*
 * Decides whether a line may wrap between text runs by testing the characters on each side of the
 * next break position against two rule strings chosen by language code. canBreakAfter and
 * isKinsokuBreak copy the caller's cursor, advance the copy with seekNextBreak, then call
 * updateRules. updateRules fills leadingRules and trailingRules through getRuleChars and caches
 * them by the pair of run language codes. The constructor sets the custom strings and flags that
 * steer getRuleChars.
 */
package app.render;

public final class KinsokuRules
{
    /**
     * Both strings stay null until the first updateRules call; canBreakAfter and isKinsokuBreak
     * call updateRules before reading either one.
     */
    public String leadingRules; // leading Rules.
    public String trailingRules; // trailing Rules.
    /**
     * Both codes start at 0 and detectLanguage never returns 0, so the first updateRules call
     * always builds the strings.
     */
    public int previousCode;// language of the current run.
    public int previousLanguage;// language of the next run.
    public String beforeText;//Before text.
    public String afterText;//After text.
    public int languageFlag;//language the custom rules apply to.
    /**
     * When true the custom strings are ignored, and the 0x11 and 0x411 trailing strings take their
     * longer variant.
     */
    public boolean fullWidthFlag;
    public boolean verticalFlag;

    //Initializes the rules from the given run properties.
    public KinsokuRules(RunProperties2 runProperties) {
        if (app.core.StringUtil.hasText(runProperties.label)) {
            beforeText = runProperties.label;
        } else {
            beforeText = null;
        }

        if (app.core.StringUtil.hasText(runProperties.fontName)) {
            afterText = runProperties.fontName;
        } else {
            afterText = null;
        }

        // After these two checks the texts are both null or both non-null, so text on only one
        // property makes the other side an empty custom string that restricts no characters.
        if (afterText == null && beforeText != null) {
            afterText = "";
        }

        if (beforeText == null && afterText != null) {
            beforeText = "";
        }

        languageFlag = runProperties.tabStop;
        fullWidthFlag = runProperties.enabled;
        verticalFlag = runProperties.visible;
    }

    //Returns the language code of the given text run. When none is set, looks for Hiragana or Katakana and uses 0x411 if either is found, otherwise 0x804.
    public static int detectLanguage(Span3 textRun)
    {
        // A nonzero languageId is returned unchanged; only 0 triggers the scan, so the result is
        // never 0.
        int languageCode = textRun.style.languageId;
        if (languageCode == 0)
        {
            String text = textRun.getText();
            boolean foundCJK = false;
            for (int i = 0; i < text.length(); i++)
            {
                char currentChar = text.charAt(i);
                //The range for hiragana and katakana are 0x3040 - 0x30ff
                boolean isJapanese = (currentChar >= 0x3040 && currentChar <= 0x30ff);
                if (isJapanese)
                {
                    foundCJK = true;
                    break;
                }
            }
            languageCode = foundCJK ? 0x411 : 0x804;
        }
        return languageCode;
    }

    /**
     * Allows a wrap after the cursor's run unless the run has the 0x80 flag and the first
     * character at the next break position is in trailingRules; leadingRules is refreshed but not
     * consulted, so the run's own last character never blocks the wrap here.
     */
    public final boolean canBreakAfter(TextCursor source)
    {
        // If this text run is not using kinsoku, then it can wrap "after the last character" by default.
        if ((((CharacterProperties) source.getNode().getBox().style).flags & 0x80) == 0)
        {
            return true;
        }

        // We can "safely" word wrap after the last character of this run.
        TextCursor peek = new TextCursor(source);
        // With no later break position nothing follows to keep together, so the wrap is allowed.
        if (!seekNextBreak(peek))
        {
            return true;
        }

        // Check if the following character disallows a break before it.
        updateRules(source.getNode(), peek.getNode());
        char firstNextChar = peek.getCurrentChar();
        if (trailingRules.indexOf(firstNextChar) != -1)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns true only when every test passes: a next break position exists, the cursor's run has
     * kind 9217 and that position is not kind 9753, at least one run is an inline block, the runs
     * are not both special markers, and either the run lacks the 0x80 flag or both characters pass
     * the rule strings.
     */
    public final boolean isKinsokuBreak(TextCursor source)
    {
        TextCursor peek = new TextCursor(source);
        if (!seekNextBreak(peek))
        {
            return false;
        }

        Span3 currentRun = source.getNode();
        Span3 nextRun = peek.getNode();
        // Example: a 9217 run followed by a position of kind 9217, 11285 or 11284 continues, while
        // any other current kind, or a 9753 position, falls through to false.
        if (currentRun.getSpanKind() == 9217 && nextRun.getSpanKind() != 9753)
        {
            currentRun.getSpanKind();
            if (nextRun.getSpanKind() != 9217 && nextRun.getSpanKind() != 11285)
            {
                nextRun.getSpanKind();
            }

//only applicable when at least one of the runs is an inline block
            if (!currentRun.isInlineBlock() && !nextRun.isInlineBlock())
            {
                return false;
            }
//two special runs in a row are not a kinsoku break.
            if (ChartWriter.isSpecialMarker(currentRun.mode) && ChartWriter.isSpecialMarker(nextRun.mode))
            {
                return false;
            }
//Check if this run is within a kinsoku paragraph.
            if ((((CharacterProperties) source.getNode().getBox().style).flags & 0x80) == 0)
            {
                return true;
            }

            updateRules(source.getNode(), peek.getNode());
            // The current character is checked first: if leadingRules holds it the method returns
            // false without reading the next character.
            char lastCurrentChar = source.getCurrentChar();
            if (leadingRules.indexOf(lastCurrentChar) == -1)
            {
                char firstNextChar = peek.getCurrentChar();
                if (trailingRules.indexOf(firstNextChar) == -1)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calls moveNext at least once and keeps going until the cursor rests on a node of kind 9217,
     * 11285, 11284 or 9753; false means moveNext ran out first. The cursor passed in is moved,
     * which is why both callers hand over a copy.
     */
    public static boolean seekNextBreak(TextCursor source)
    {
        boolean advancedSuccess;
        do
        {
            advancedSuccess = source.moveNext();
        } while (advancedSuccess && source.getNode().getSpanKind() != 9217 && source.getNode().getSpanKind() != 11285 && source.getNode().getSpanKind() != 11284 && source.getNode().getSpanKind() != 9753);

        return advancedSuccess;
    }

    /**
     * Returns the custom string when the language equals languageFlag, fullWidthFlag is off and
     * that string is non-null; otherwise a built-in string chosen by code, isRun1 and the two
     * flags; otherwise empty. The afterText parameter hides the field of that name, and
     * updateRules passes beforeText in it for the trailing side.
     */
    public final String getRuleChars(int language, String afterText, boolean isRun1)
    {
        String result = "";

//use the custom rules when they are set for this language and full width is off.
        if (language == languageFlag && !fullWidthFlag && afterText != null)
        {
            return afterText;
        }

        if (ChartWriter.hasBit16(language) || (ChartWriter.isSpecialMarker(language)))
        {
            switch (language)
            {
                // 0x11 and 0x411 return the same strings and ignore verticalFlag.
                case 0x11:
                    return isRun1
                            ? "$([\\{\u00A3\u00A5\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\uFF04\uFF08\uFF3B\uFF5B\uFF62\uFFE1\uFFE5"
                            : (fullWidthFlag ? "!%),.:;?]}\u00A2\u00B0\u2019\u201D\u2030\u2032\u2033\u2103\u3001\u3002\u3005\u3009\u300B\u300D\u300F\u3011\u3015\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308E\u309B\u309C\u309D\u309E\u30A1\u30A3\u30A5\u30A7\u30A9\u30C3\u30E3\u30E5\u30E7\u30EE\u30F5\u30F6\u30FB\u30FC\u30FD\u30FE\uFF01\uFF05\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF5D\uFF61\uFF63\uFF64\uFF65\uFF67\uFF68\uFF69\uFF6A\uFF6B\uFF6C\uFF6D\uFF6E\uFF6F\uFF70\uFF9E\uFF9F\uFFE0" : "!%),.:;?]}\u00A2\u00B0\u2019\u201D\u2030\u2032\u2033\u2103\u3001\u3002\u3005\u3009\u300B\u300D\u300F\u3011\u3015\u309B\u309C\u309D\u309E\u30FB\u30FD\u30FE\uFF01\uFF05\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF5D\uFF61\uFF63\uFF64\uFF65\uFF9E\uFF9F\uFFE0");
                case 0x804:
                case 0x1004:
                    return isRun1
                            // leading characters
                            ? (verticalFlag
                            ? "([{\u00B7\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\u3016\uFF08\uFF0E\uFF3B\uFF5B\uFFE1\uFFE5"
                            : "$([{\u00A3\u00A5\u00B7\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\u3016\u301D\uFE59\uFE5B\uFE5D\uFF04\uFF08\uFF0E\uFF3B\uFF5B\uFFE1\uFFE5")
                            // trailing characters
                            : (verticalFlag
                            ? "!),.:;?]}\u00A8\u00B7\u02C7\u02C9\u2015\u2016\u2019\u201D\u2026\u2236\u3001\u3002\u3003\u3009\u300B\u300D\u300F\u3011\u3015\u3017\uFF01\uFF02\uFF07\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF40\uFF5C\uFF5D\uFF5E\uFFE0"
                            : "!%),.:;>?]}\u00A2\u00A8\u00B0\u00B7\u02C7\u02C9\u2015\u2016\u2019\u201D\u2026\u2030\u2032\u2033\u203A\u2103\u2236\u3001\u3002\u3003\u3009\u300B\u300D\u300F\u3011\u3015\u3017\u301E\uFE36\uFE3A\uFE3E\uFE40\uFE44\uFE5A\uFE5C\uFE5E\uFF01\uFF02\uFF05\uFF07\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF40\uFF5C\uFF5D\uFF5E\uFFE0");
                case 0x404:
                case 0xC04:
                case 0x1404:
                    // In vertical mode these codes restrict no characters on the leading side.
                    if (isRun1)
                    {
                        return verticalFlag
                                ? result
                                : "([{\u00a3\u00a5\u2018\u201c\u2035\u3008\u300a\u300c\u300e\u3010\u3014\u301d\ufe35\ufe37\ufe39\ufe3b\ufe3d\ufe3f\ufe41\ufe43\ufe59\ufe5b\ufe5d\uff08\uff5b";
                    }
                    return verticalFlag
                            ? "!),.:;?]}\u00a2\u00b7\u2013\u2014\u2019\u201d\u2022\u2025\u2026\u2027\u2032\u2574\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u301e\ufe30\ufe31\ufe33\ufe34\ufe36\ufe38\ufe3a\ufe3c\ufe3e\ufe40\ufe42\ufe44\ufe4f\ufe50\ufe51\ufe52\ufe54\ufe55\ufe56\ufe5a\ufe5c\ufe5e\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff5c\uff5d\uff64"
                            : "!),.:;?]}\u00a2\u00b7\u2013\u2014\u2019\u201d\u2022\u2025\u2026\u2027\u2032\u2574\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u301e\ufe30\ufe31\ufe33\ufe34\ufe36\ufe38\ufe3a\ufe3c\ufe3e\ufe40\ufe42\ufe44\ufe4f\ufe50\ufe51\ufe52\ufe54\ufe55\ufe56\ufe57\ufe5a\ufe5c\ufe5e\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5c\uff5d\uff64";
                // These two codes leave the switch and use the shared strings below, whose
                // vertical trailing string is empty.
                case 0x12:
                case 0x412:
                    break;
                case 0x411:
                    return isRun1
                            ? "$([\\{\u00A3\u00A5\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\uFF04\uFF08\uFF3B\uFF5B\uFF62\uFFE1\uFFE5"
                            : (fullWidthFlag ? "!%),.:;?]}\u00A2\u00B0\u2019\u201D\u2030\u2032\u2033\u2103\u3001\u3002\u3005\u3009\u300B\u300D\u300F\u3011\u3015\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308E\u309B\u309C\u309D\u309E\u30A1\u30A3\u30A5\u30A7\u30A9\u30C3\u30E3\u30E5\u30E7\u30EE\u30F5\u30F6\u30FB\u30FC\u30FD\u30FE\uFF01\uFF05\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF5D\uFF61\uFF63\uFF64\uFF65\uFF67\uFF68\uFF69\uFF6A\uFF6B\uFF6C\uFF6D\uFF6E\uFF6F\uFF70\uFF9E\uFF9F\uFFE0" : "!%),.:;?]}\u00A2\u00B0\u2019\u201D\u2030\u2032\u2033\u2103\u3001\u3002\u3005\u3009\u300B\u300D\u300F\u3011\u3015\u309B\u309C\u309D\u309E\u30FB\u30FD\u30FE\uFF01\uFF05\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF5D\uFF61\uFF63\uFF64\uFF65\uFF9E\uFF9F\uFFE0");

                // Any other code that passes the ChartWriter checks restricts nothing.
                default:
                    return result;
            }

            return verticalFlag
                    ? (isRun1
                    ? "([\\{\u00A3\u00A5\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\uFF04\uFF08\uFF3B\uFF5B\uFFE6"
                    : "")
                    : (isRun1
                    ? "$([\\{\u00A3\u00A5\u2018\u201C\u3008\u300A\u300C\u300E\u3010\u3014\uFF04\uFF08\uFF3B\uFF5B\uFF62\uFFE1\uFFE5\uFFE6"
                    : "!%),.:;?]}\u00A2\u00B0\u2019\u201D\u2032\u2033\u2103\u3009\u300B\u300D\u300F\u3011\u3015\uFF01\uFF05\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF3D\uFF5D\uFFE0");
        }

        return result;
    }

    /**
     * Example: runs with codes 0x411 and 0x804 rebuild both strings; a later call with the same
     * pair reuses them even if languageFlag, the flags or the custom texts changed meanwhile,
     * since only the two codes are compared.
     */
    public final void updateRules(Span3 curRun, Span3 nextRun)
    {
        int curLanguage = detectLanguage(curRun);
        int nextLanguage = detectLanguage(nextRun);
        boolean rulesHaveChanged = curLanguage != previousCode || nextLanguage != previousLanguage;

//the rules are only rebuilt when the language of either run changes.
        if (rulesHaveChanged)
        {
            previousCode = curLanguage;
            previousLanguage = nextLanguage;
//Rules are split into characters which disallow a break following the current character (leadingRules) and characters which disallow a break before the following character (trailingRules).
            this.leadingRules = getRuleChars(curLanguage, afterText, true);
            this.trailingRules = getRuleChars(previousLanguage, beforeText, false);
        }
    }
}
