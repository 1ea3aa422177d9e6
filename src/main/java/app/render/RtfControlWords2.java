/*
 * Builds eight two-way lookup tables between RTF control words and small integer codes, filled
 * once in the static initializer. Each entry is registered twice, name to code in byName and code
 * to name in byValue, so lookups work in both directions. The endnote and footnote-numbering
 * tables have copies whose words carry an a prefix and use the same codes. The automatic restart
 * table is the one exception: it lacks code 2.
 */
package app.render;

import app.core.KeywordTable;

/**
 * Has only static state and no methods. Java runs the static block during class initialization,
 * before any of these fields can be read from outside.
 */
public final class RtfControlWords2
{
    /**
     * The fields are public and not final, so other code can replace a table. The entries below
     * exist only in the instances created in this class.
     */
    public static KeywordTable endnoteControls;
    public static KeywordTable autoEndnoteControls;
    public static KeywordTable footnoteRestartControls;
    public static KeywordTable autoFootnoteRestartControls;
    public static KeywordTable footnoteNumberingControls;
    public static KeywordTable autoFootnoteNumberingControls;
    public static KeywordTable justificationControls;
    public static KeywordTable unicodeControls;

    static {
        // All eight tables are created before any of them is filled, and each is given the same
        // constructor flag, true.
        endnoteControls = new KeywordTable(true);
        autoEndnoteControls = new KeywordTable(true);
        footnoteRestartControls = new KeywordTable(true);
        autoFootnoteRestartControls = new KeywordTable(true);
        footnoteNumberingControls = new KeywordTable(true);
        autoFootnoteNumberingControls = new KeywordTable(true);
        justificationControls = new KeywordTable(true);
        unicodeControls = new KeywordTable(true);

        // Endnote placement words. The lines add codes in the order 0, 3, 2, 1; a code belongs to
        // its word, not to its line position, and together the four codes cover 0 to 3 with no
        // gap.
        RtfControlWords2.endnoteControls.byName.put("\\endnotes", 0, true);
        // The byValue line repeats the pair in reverse. Adding a word to only one side would make
        // lookup by name and lookup by code disagree.
        RtfControlWords2.endnoteControls.byValue.add(0, "\\endnotes");
        RtfControlWords2.endnoteControls.byName.put("\\enddoc", 3, true);
        RtfControlWords2.endnoteControls.byValue.add(3, "\\enddoc");
        RtfControlWords2.endnoteControls.byName.put("\\ftntj", 2, true);
        RtfControlWords2.endnoteControls.byValue.add(2, "\\ftntj");
        RtfControlWords2.endnoteControls.byName.put("\\ftnbj", 1, true);
        RtfControlWords2.endnoteControls.byValue.add(1, "\\ftnbj");
        // The same four codes as endnoteControls, each attached to the word with an a prefix.
        RtfControlWords2.autoEndnoteControls.byName.put("\\aendnotes", 0, true);
        RtfControlWords2.autoEndnoteControls.byValue.add(0, "\\aendnotes");
        RtfControlWords2.autoEndnoteControls.byName.put("\\aenddoc", 3, true);
        RtfControlWords2.autoEndnoteControls.byValue.add(3, "\\aenddoc");
        RtfControlWords2.autoEndnoteControls.byName.put("\\aftntj", 2, true);
        RtfControlWords2.autoEndnoteControls.byValue.add(2, "\\aftntj");
        RtfControlWords2.autoEndnoteControls.byName.put("\\aftnbj", 1, true);
        RtfControlWords2.autoEndnoteControls.byValue.add(1, "\\aftnbj");
        // Restart words get 2, 1 and 0, added from the highest code to the lowest.
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrstpg", 2, true);
        RtfControlWords2.footnoteRestartControls.byValue.add(2, "\\ftnrstpg");
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrestart", 1, true);
        RtfControlWords2.footnoteRestartControls.byValue.add(1, "\\ftnrestart");
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrstcont", 0, true);
        RtfControlWords2.footnoteRestartControls.byValue.add(0, "\\ftnrstcont");
        // Only codes 1 and 0 exist here. Unlike footnoteRestartControls, no word in this table
        // maps to 2.
        RtfControlWords2.autoFootnoteRestartControls.byName.put("\\aftnrestart", 1, true);
        RtfControlWords2.autoFootnoteRestartControls.byValue.add(1, "\\aftnrestart");
        RtfControlWords2.autoFootnoteRestartControls.byName.put("\\aftnrstcont", 0, true);
        RtfControlWords2.autoFootnoteRestartControls.byValue.add(0, "\\aftnrstcont");
        // Footnote numbering formats, 21 entries. Codes 0 to 4 are contiguous; the rest jump to 9,
        // 10, 11, 14, 16, 17, 18 and 24 to 32. No word in this table has code 5 to 8, 12, 13, 15,
        // or 19 to 23.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnar", 0, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(0, "\\ftnnar");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnruc", 1, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(1, "\\ftnnruc");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnrlc", 2, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(2, "\\ftnnrlc");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnauc", 3, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(3, "\\ftnnauc");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnalc", 4, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(4, "\\ftnnalc");
        // From here the codes stop following line order: 9 and 25 come before 18 and 10.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnchi", 9, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(9, "\\ftnnchi");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnchosung", 25, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(25, "\\ftnnchosung");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnncnum", 18, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(18, "\\ftnncnum");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnum", 10, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(10, "\\ftnndbnum");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumd", 11, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(11, "\\ftnndbnumd");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumt", 16, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(16, "\\ftnndbnumt");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumk", 17, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(17, "\\ftnndbnumk");
        // \ftnndbar takes 14 and \ftnnganada takes 24, which sit between the 17 group and the 26
        // group.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbar", 14, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(14, "\\ftnndbar");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnganada", 24, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(24, "\\ftnnganada");
        // Codes 26 to 29 go to four words with a shared stem, and 30 to 32 go to the next three.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnum", 26, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(26, "\\ftnngbnum");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnumd", 27, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(27, "\\ftnngbnumd");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnuml", 28, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(28, "\\ftnngbnuml");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnumk", 29, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(29, "\\ftnngbnumk");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiac", 30, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(30, "\\ftnnzodiac");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiacd", 31, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(31, "\\ftnnzodiacd");
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiacl", 32, true);
        RtfControlWords2.footnoteNumberingControls.byValue.add(32, "\\ftnnzodiacl");
        // Each of these 21 codes goes to the a-prefixed form of the word that has it in
        // footnoteNumberingControls, so every plain word and its prefixed form resolve to the same
        // code.
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnar", 0, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(0, "\\aftnnar");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnruc", 1, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(1, "\\aftnnruc");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnrlc", 2, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(2, "\\aftnnrlc");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnauc", 3, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(3, "\\aftnnauc");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnalc", 4, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(4, "\\aftnnalc");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnchi", 9, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(9, "\\aftnnchi");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnchosung", 25, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(25, "\\aftnnchosung");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnncnum", 18, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(18, "\\aftnncnum");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnum", 10, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(10, "\\aftnndbnum");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumd", 11, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(11, "\\aftnndbnumd");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumt", 16, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(16, "\\aftnndbnumt");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumk", 17, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(17, "\\aftnndbnumk");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbar", 14, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(14, "\\aftnndbar");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnganada", 24, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(24, "\\aftnnganada");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnum", 26, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(26, "\\aftnngbnum");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnumd", 27, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(27, "\\aftnngbnumd");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnuml", 28, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(28, "\\aftnngbnuml");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnumk", 29, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(29, "\\aftnngbnumk");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiac", 30, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(30, "\\aftnnzodiac");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiacd", 31, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(31, "\\aftnnzodiacd");
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiacl", 32, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.add(32, "\\aftnnzodiacl");
        // Two justification words, codes 0 and 1.
        RtfControlWords2.justificationControls.byName.put("\\jexpand", 0, true);
        RtfControlWords2.justificationControls.byValue.add(0, "\\jexpand");
        RtfControlWords2.justificationControls.byName.put("\\jcompress", 1, true);
        RtfControlWords2.justificationControls.byValue.add(1, "\\jcompress");
        // Unlike the keys in every other table here, these keys carry no backslash. Codes run from
        // 0 to 5 and then 7, so no key maps to 6.
        RtfControlWords2.unicodeControls.byName.put("", 0, true);
        RtfControlWords2.unicodeControls.byValue.add(0, "");
        RtfControlWords2.unicodeControls.byName.put("feff", 1, true);
        RtfControlWords2.unicodeControls.byValue.add(1, "feff");
        RtfControlWords2.unicodeControls.byName.put("fdff", 2, true);
        RtfControlWords2.unicodeControls.byValue.add(2, "fdff");
        RtfControlWords2.unicodeControls.byName.put("faff", 3, true);
        RtfControlWords2.unicodeControls.byValue.add(3, "faff");
        RtfControlWords2.unicodeControls.byName.put("fbff", 4, true);
        RtfControlWords2.unicodeControls.byValue.add(4, "fbff");
        RtfControlWords2.unicodeControls.byName.put("ffff", 5, true);
        RtfControlWords2.unicodeControls.byValue.add(5, "ffff");
        // The last entry takes 7, right after 5 on the line before.
        RtfControlWords2.unicodeControls.byName.put("fcff", 7, true);
        RtfControlWords2.unicodeControls.byValue.add(7, "fcff");
    }
}
