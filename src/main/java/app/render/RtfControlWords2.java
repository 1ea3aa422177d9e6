package app.render;

import app.core.KeywordTable;

/**
 * Static two-way keyword tables. Each word is registered by name and by value, and the two puts
 * must stay paired or one lookup direction loses the entry.
 */
public final class RtfControlWords2
{
    public static KeywordTable endnoteControls;
    public static KeywordTable autoEndnoteControls;
    public static KeywordTable footnoteRestartControls;
    public static KeywordTable autoFootnoteRestartControls;
    public static KeywordTable footnoteNumberingControls;
    public static KeywordTable autoFootnoteNumberingControls;
    public static KeywordTable justificationControls;
    public static KeywordTable unicodeControls;

    static {
        endnoteControls = new KeywordTable(true);
        autoEndnoteControls = new KeywordTable(true);
        footnoteRestartControls = new KeywordTable(true);
        autoFootnoteRestartControls = new KeywordTable(true);
        footnoteNumberingControls = new KeywordTable(true);
        autoFootnoteNumberingControls = new KeywordTable(true);
        justificationControls = new KeywordTable(true);
        unicodeControls = new KeywordTable(true);

        // Endnote words take values 0 to 3. Registration order does not follow numeric order.
        RtfControlWords2.endnoteControls.byName.put("\\endnotes", 0, true);
        RtfControlWords2.endnoteControls.byValue.put(0, "\\endnotes", true);
        RtfControlWords2.endnoteControls.byName.put("\\enddoc", 3, true);
        RtfControlWords2.endnoteControls.byValue.put(3, "\\enddoc", true);
        RtfControlWords2.endnoteControls.byName.put("\\ftntj", 2, true);
        RtfControlWords2.endnoteControls.byValue.put(2, "\\ftntj", true);
        RtfControlWords2.endnoteControls.byName.put("\\ftnbj", 1, true);
        RtfControlWords2.endnoteControls.byValue.put(1, "\\ftnbj", true);
        // These mirror the endnote words with an "a" prefix and the same values.
        RtfControlWords2.autoEndnoteControls.byName.put("\\aendnotes", 0, true);
        RtfControlWords2.autoEndnoteControls.byValue.put(0, "\\aendnotes", true);
        RtfControlWords2.autoEndnoteControls.byName.put("\\aenddoc", 3, true);
        RtfControlWords2.autoEndnoteControls.byValue.put(3, "\\aenddoc", true);
        RtfControlWords2.autoEndnoteControls.byName.put("\\aftntj", 2, true);
        RtfControlWords2.autoEndnoteControls.byValue.put(2, "\\aftntj", true);
        RtfControlWords2.autoEndnoteControls.byName.put("\\aftnbj", 1, true);
        RtfControlWords2.autoEndnoteControls.byValue.put(1, "\\aftnbj", true);
        // Restart words take values 0 to 2.
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrstpg", 2, true);
        RtfControlWords2.footnoteRestartControls.byValue.put(2, "\\ftnrstpg", true);
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrestart", 1, true);
        RtfControlWords2.footnoteRestartControls.byValue.put(1, "\\ftnrestart", true);
        RtfControlWords2.footnoteRestartControls.byName.put("\\ftnrstcont", 0, true);
        RtfControlWords2.footnoteRestartControls.byValue.put(0, "\\ftnrstcont", true);
        // The auto table has only values 0 and 1. A reverse lookup of 2 here finds no entry.
        RtfControlWords2.autoFootnoteRestartControls.byName.put("\\aftnrestart", 1, true);
        RtfControlWords2.autoFootnoteRestartControls.byValue.put(1, "\\aftnrestart", true);
        RtfControlWords2.autoFootnoteRestartControls.byName.put("\\aftnrstcont", 0, true);
        RtfControlWords2.autoFootnoteRestartControls.byValue.put(0, "\\aftnrstcont", true);
        // Numbering values are not contiguous. Values 5 to 8, 12, 13, 15 and 19 to 23 have no
        // word, so a reverse lookup of them finds nothing.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnar", 0, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(0, "\\ftnnar", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnruc", 1, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(1, "\\ftnnruc", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnrlc", 2, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(2, "\\ftnnrlc", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnauc", 3, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(3, "\\ftnnauc", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnalc", 4, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(4, "\\ftnnalc", true);
        // From here on the values jump. Each word keeps its own fixed value, so new entries must
        // not reuse one already taken.
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnchi", 9, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(9, "\\ftnnchi", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnchosung", 25, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(25, "\\ftnnchosung", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnncnum", 18, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(18, "\\ftnncnum", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnum", 10, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(10, "\\ftnndbnum", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumd", 11, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(11, "\\ftnndbnumd", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumt", 16, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(16, "\\ftnndbnumt", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbnumk", 17, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(17, "\\ftnndbnumk", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnndbar", 14, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(14, "\\ftnndbar", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnganada", 24, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(24, "\\ftnnganada", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnum", 26, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(26, "\\ftnngbnum", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnumd", 27, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(27, "\\ftnngbnumd", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnuml", 28, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(28, "\\ftnngbnuml", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnngbnumk", 29, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(29, "\\ftnngbnumk", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiac", 30, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(30, "\\ftnnzodiac", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiacd", 31, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(31, "\\ftnnzodiacd", true);
        RtfControlWords2.footnoteNumberingControls.byName.put("\\ftnnzodiacl", 32, true);
        RtfControlWords2.footnoteNumberingControls.byValue.put(32, "\\ftnnzodiacl", true);
        // These mirror the numbering words with an "a" prefix and exactly the same values. Both
        // tables must change together.
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnar", 0, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(0, "\\aftnnar", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnruc", 1, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(1, "\\aftnnruc", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnrlc", 2, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(2, "\\aftnnrlc", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnauc", 3, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(3, "\\aftnnauc", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnalc", 4, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(4, "\\aftnnalc", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnchi", 9, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(9, "\\aftnnchi", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnchosung", 25, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(25, "\\aftnnchosung", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnncnum", 18, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(18, "\\aftnncnum", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnum", 10, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(10, "\\aftnndbnum", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumd", 11, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(11, "\\aftnndbnumd", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumt", 16, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(16, "\\aftnndbnumt", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbnumk", 17, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(17, "\\aftnndbnumk", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnndbar", 14, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(14, "\\aftnndbar", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnganada", 24, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(24, "\\aftnnganada", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnum", 26, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(26, "\\aftnngbnum", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnumd", 27, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(27, "\\aftnngbnumd", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnuml", 28, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(28, "\\aftnngbnuml", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnngbnumk", 29, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(29, "\\aftnngbnumk", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiac", 30, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(30, "\\aftnnzodiac", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiacd", 31, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(31, "\\aftnnzodiacd", true);
        RtfControlWords2.autoFootnoteNumberingControls.byName.put("\\aftnnzodiacl", 32, true);
        RtfControlWords2.autoFootnoteNumberingControls.byValue.put(32, "\\aftnnzodiacl", true);
        // Justification takes only 0 and 1.
        RtfControlWords2.justificationControls.byName.put("\\jexpand", 0, true);
        RtfControlWords2.justificationControls.byValue.put(0, "\\jexpand", true);
        RtfControlWords2.justificationControls.byName.put("\\jcompress", 1, true);
        RtfControlWords2.justificationControls.byValue.put(1, "\\jcompress", true);
        // These keys carry no leading backslash, unlike every other table here.
        RtfControlWords2.unicodeControls.byName.put("", 0, true);
        RtfControlWords2.unicodeControls.byValue.put(0, "", true);
        RtfControlWords2.unicodeControls.byName.put("feff", 1, true);
        RtfControlWords2.unicodeControls.byValue.put(1, "feff", true);
        RtfControlWords2.unicodeControls.byName.put("fdff", 2, true);
        RtfControlWords2.unicodeControls.byValue.put(2, "fdff", true);
        RtfControlWords2.unicodeControls.byName.put("faff", 3, true);
        RtfControlWords2.unicodeControls.byValue.put(3, "faff", true);
        RtfControlWords2.unicodeControls.byName.put("fbff", 4, true);
        RtfControlWords2.unicodeControls.byValue.put(4, "fbff", true);
        RtfControlWords2.unicodeControls.byName.put("ffff", 5, true);
        RtfControlWords2.unicodeControls.byValue.put(5, "ffff", true);
        // Value 6 has no entry, so it cannot be looked up by value.
        RtfControlWords2.unicodeControls.byName.put("fcff", 7, true);
        RtfControlWords2.unicodeControls.byValue.put(7, "fcff", true);
    }
}
