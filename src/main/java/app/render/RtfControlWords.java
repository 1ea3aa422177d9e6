/*
 * Holds static two-way tables between RTF section-formatting control words and the integer codes
 * the program uses for them, plus a vertical-alignment keyword set and two lookup helpers. Each
 * PropertyMap is filled in the static block with matched pairs: intMap.put maps a keyword to its
 * code and objMap.put maps the same code back to the keyword, so lookups work from keyword to code
 * and from code to keyword. The tables are public, non-final statics filled once when the class
 * loads.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

public final class RtfControlWords {
    /**
     * Section break keywords \sbknone through \sbkodd, coded 0 to 4 in the order they are listed
     * below.
     */
    public static PropertyMap sectionBreak = new PropertyMap(true);
    /**
     * Line numbering keywords: \lineppage is 0, \linerestart 1 and \linecont 2, although
     * \linerestart is registered first.
     */
    public static PropertyMap lineNumbering = new PropertyMap(true);
    /**
     * Page number format keywords coded 0 to 4, with \pgnid as 57, so the codes in this table are
     * not contiguous.
     */
    public static PropertyMap pageNumbering = new PropertyMap(true);
    /**
     * Keywords \pgnhnsh through \pgnhnsn, coded 0 to 4 in listed order.
     */
    public static PropertyMap pageNumberHyphen = new PropertyMap(true);
    /**
     * Only two entries, codes 1 and 2; code 0 has no keyword in this table, which is the table
     * keywordFor reads.
     */
    public static PropertyMap footnotePosition = new PropertyMap(true);
    /**
     * Footnote restart keywords coded 0 to 2, registered in the order 2, 1, 0.
     */
    public static PropertyMap footnoteRestart = new PropertyMap(true);
    /**
     * Endnote counterpart of footnoteRestart with only codes 0 and 1; no code 2 is registered
     * here.
     */
    public static PropertyMap endnoteRestart = new PropertyMap(true);
    /**
     * Footnote number formats; endnoteNumbering uses the same codes with an \saftnn prefix in
     * place of \sftnn, e.g. code 3 is \sftnnauc here and \saftnnauc there.
     */
    public static PropertyMap footnoteNumbering = new PropertyMap(true);
    public static PropertyMap endnoteNumbering = new PropertyMap(true);
    /**
     * Section layout keywords coded 0 to 3.
     */
    public static PropertyMap sectionLayout = new PropertyMap(true);

    static {

        // Every keyword is added as two puts carrying the same keyword and code; adding the intMap
        // line without its objMap twin leaves code-to-keyword lookups without that keyword, and
        // the reverse omission breaks keyword-to-code lookups.
        sectionBreak.intMap.put("\\sbknone", 0, true);
        sectionBreak.objMap.put(0, "\\sbknone", true);
        sectionBreak.intMap.put("\\sbkcol", 1, true);
        sectionBreak.objMap.put(1, "\\sbkcol", true);
        sectionBreak.intMap.put("\\sbkpage", 2, true);
        sectionBreak.objMap.put(2, "\\sbkpage", true);
        sectionBreak.intMap.put("\\sbkeven", 3, true);
        sectionBreak.objMap.put(3, "\\sbkeven", true);
        sectionBreak.intMap.put("\\sbkodd", 4, true);
        sectionBreak.objMap.put(4, "\\sbkodd", true);
        lineNumbering.intMap.put("\\linerestart", 1, true);
        lineNumbering.objMap.put(1, "\\linerestart", true);
        lineNumbering.intMap.put("\\lineppage", 0, true);
        lineNumbering.objMap.put(0, "\\lineppage", true);
        lineNumbering.intMap.put("\\linecont", 2, true);
        lineNumbering.objMap.put(2, "\\linecont", true);
        pageNumbering.intMap.put("\\pgndec", 0, true);
        pageNumbering.objMap.put(0, "\\pgndec", true);
        pageNumbering.intMap.put("\\pgnucrm", 1, true);
        pageNumbering.objMap.put(1, "\\pgnucrm", true);
        pageNumbering.intMap.put("\\pgnlcrm", 2, true);
        pageNumbering.objMap.put(2, "\\pgnlcrm", true);
        pageNumbering.intMap.put("\\pgnucltr", 3, true);
        pageNumbering.objMap.put(3, "\\pgnucltr", true);
        pageNumbering.intMap.put("\\pgnlcltr", 4, true);
        pageNumbering.objMap.put(4, "\\pgnlcltr", true);
        pageNumbering.intMap.put("\\pgnid", 57, true);
        pageNumbering.objMap.put(57, "\\pgnid", true);
        pageNumberHyphen.intMap.put("\\pgnhnsh", 0, true);
        pageNumberHyphen.objMap.put(0, "\\pgnhnsh", true);
        pageNumberHyphen.intMap.put("\\pgnhnsp", 1, true);
        pageNumberHyphen.objMap.put(1, "\\pgnhnsp", true);
        pageNumberHyphen.intMap.put("\\pgnhnsc", 2, true);
        pageNumberHyphen.objMap.put(2, "\\pgnhnsc", true);
        pageNumberHyphen.intMap.put("\\pgnhnsm", 3, true);
        pageNumberHyphen.objMap.put(3, "\\pgnhnsm", true);
        pageNumberHyphen.intMap.put("\\pgnhnsn", 4, true);
        pageNumberHyphen.objMap.put(4, "\\pgnhnsn", true);
        footnotePosition.intMap.put("\\sftnbj", 1, true);
        footnotePosition.objMap.put(1, "\\sftnbj", true);
        footnotePosition.intMap.put("\\sftntj", 2, true);
        footnotePosition.objMap.put(2, "\\sftntj", true);
        footnoteRestart.intMap.put("\\sftnrstpg", 2, true);
        footnoteRestart.objMap.put(2, "\\sftnrstpg", true);
        footnoteRestart.intMap.put("\\sftnrestart", 1, true);
        footnoteRestart.objMap.put(1, "\\sftnrestart", true);
        footnoteRestart.intMap.put("\\sftnrstcont", 0, true);
        footnoteRestart.objMap.put(0, "\\sftnrstcont", true);
        // Endnotes get only two restart choices, so a code 2 found for an endnote has no keyword
        // to map back to.
        endnoteRestart.intMap.put("\\saftnrestart", 1, true);
        endnoteRestart.objMap.put(1, "\\saftnrestart", true);
        endnoteRestart.intMap.put("\\saftnrstcont", 0, true);
        endnoteRestart.objMap.put(0, "\\saftnrstcont", true);
        footnoteNumbering.intMap.put("\\sftnnar", 0, true);
        footnoteNumbering.objMap.put(0, "\\sftnnar", true);
        footnoteNumbering.intMap.put("\\sftnnruc", 1, true);
        footnoteNumbering.objMap.put(1, "\\sftnnruc", true);
        footnoteNumbering.intMap.put("\\sftnnrlc", 2, true);
        footnoteNumbering.objMap.put(2, "\\sftnnrlc", true);
        footnoteNumbering.intMap.put("\\sftnnauc", 3, true);
        footnoteNumbering.objMap.put(3, "\\sftnnauc", true);
        footnoteNumbering.intMap.put("\\sftnnalc", 4, true);
        footnoteNumbering.objMap.put(4, "\\sftnnalc", true);
        // From here the codes jump (9, 25, 18, 10, ...) and are registered out of numeric order;
        // each pair must stay matched to the same code used in endnoteNumbering.
        footnoteNumbering.intMap.put("\\sftnnchi", 9, true);
        footnoteNumbering.objMap.put(9, "\\sftnnchi", true);
        footnoteNumbering.intMap.put("\\sftnnchosung", 25, true);
        footnoteNumbering.objMap.put(25, "\\sftnnchosung", true);
        footnoteNumbering.intMap.put("\\sftnncnum", 18, true);
        footnoteNumbering.objMap.put(18, "\\sftnncnum", true);
        footnoteNumbering.intMap.put("\\sftnndbnum", 10, true);
        footnoteNumbering.objMap.put(10, "\\sftnndbnum", true);
        footnoteNumbering.intMap.put("\\sftnndbnumd", 11, true);
        footnoteNumbering.objMap.put(11, "\\sftnndbnumd", true);
        footnoteNumbering.intMap.put("\\sftnndbnumt", 16, true);
        footnoteNumbering.objMap.put(16, "\\sftnndbnumt", true);
        footnoteNumbering.intMap.put("\\sftnndbnumk", 17, true);
        footnoteNumbering.objMap.put(17, "\\sftnndbnumk", true);
        footnoteNumbering.intMap.put("\\sftnndbar", 14, true);
        footnoteNumbering.objMap.put(14, "\\sftnndbar", true);
        footnoteNumbering.intMap.put("\\sftnnganada", 24, true);
        footnoteNumbering.objMap.put(24, "\\sftnnganada", true);
        footnoteNumbering.intMap.put("\\sftnngbnum", 26, true);
        footnoteNumbering.objMap.put(26, "\\sftnngbnum", true);
        footnoteNumbering.intMap.put("\\sftnngbnumd", 27, true);
        footnoteNumbering.objMap.put(27, "\\sftnngbnumd", true);
        footnoteNumbering.intMap.put("\\sftnngbnuml", 28, true);
        footnoteNumbering.objMap.put(28, "\\sftnngbnuml", true);
        footnoteNumbering.intMap.put("\\sftnngbnumk", 29, true);
        footnoteNumbering.objMap.put(29, "\\sftnngbnumk", true);
        footnoteNumbering.intMap.put("\\sftnnzodiac", 30, true);
        footnoteNumbering.objMap.put(30, "\\sftnnzodiac", true);
        footnoteNumbering.intMap.put("\\sftnnzodiacd", 31, true);
        footnoteNumbering.objMap.put(31, "\\sftnnzodiacd", true);
        footnoteNumbering.intMap.put("\\sftnnzodiacl", 32, true);
        footnoteNumbering.objMap.put(32, "\\sftnnzodiacl", true);
        // Mirrors the footnoteNumbering block entry for entry and code for code, differing only in
        // the keyword prefix.
        endnoteNumbering.intMap.put("\\saftnnar", 0, true);
        endnoteNumbering.objMap.put(0, "\\saftnnar", true);
        endnoteNumbering.intMap.put("\\saftnnruc", 1, true);
        endnoteNumbering.objMap.put(1, "\\saftnnruc", true);
        endnoteNumbering.intMap.put("\\saftnnrlc", 2, true);
        endnoteNumbering.objMap.put(2, "\\saftnnrlc", true);
        endnoteNumbering.intMap.put("\\saftnnauc", 3, true);
        endnoteNumbering.objMap.put(3, "\\saftnnauc", true);
        endnoteNumbering.intMap.put("\\saftnnalc", 4, true);
        endnoteNumbering.objMap.put(4, "\\saftnnalc", true);
        endnoteNumbering.intMap.put("\\saftnnchi", 9, true);
        endnoteNumbering.objMap.put(9, "\\saftnnchi", true);
        endnoteNumbering.intMap.put("\\saftnnchosung", 25, true);
        endnoteNumbering.objMap.put(25, "\\saftnnchosung", true);
        endnoteNumbering.intMap.put("\\saftnncnum", 18, true);
        endnoteNumbering.objMap.put(18, "\\saftnncnum", true);
        endnoteNumbering.intMap.put("\\saftnndbnum", 10, true);
        endnoteNumbering.objMap.put(10, "\\saftnndbnum", true);
        endnoteNumbering.intMap.put("\\saftnndbnumd", 11, true);
        endnoteNumbering.objMap.put(11, "\\saftnndbnumd", true);
        endnoteNumbering.intMap.put("\\saftnndbnumt", 16, true);
        endnoteNumbering.objMap.put(16, "\\saftnndbnumt", true);
        endnoteNumbering.intMap.put("\\saftnndbnumk", 17, true);
        endnoteNumbering.objMap.put(17, "\\saftnndbnumk", true);
        endnoteNumbering.intMap.put("\\saftnndbar", 14, true);
        endnoteNumbering.objMap.put(14, "\\saftnndbar", true);
        endnoteNumbering.intMap.put("\\saftnnganada", 24, true);
        endnoteNumbering.objMap.put(24, "\\saftnnganada", true);
        endnoteNumbering.intMap.put("\\saftnngbnum", 26, true);
        endnoteNumbering.objMap.put(26, "\\saftnngbnum", true);
        endnoteNumbering.intMap.put("\\saftnngbnumd", 27, true);
        endnoteNumbering.objMap.put(27, "\\saftnngbnumd", true);
        endnoteNumbering.intMap.put("\\saftnngbnuml", 28, true);
        endnoteNumbering.objMap.put(28, "\\saftnngbnuml", true);
        endnoteNumbering.intMap.put("\\saftnngbnumk", 29, true);
        endnoteNumbering.objMap.put(29, "\\saftnngbnumk", true);
        endnoteNumbering.intMap.put("\\saftnnzodiac", 30, true);
        endnoteNumbering.objMap.put(30, "\\saftnnzodiac", true);
        endnoteNumbering.intMap.put("\\saftnnzodiacd", 31, true);
        endnoteNumbering.objMap.put(31, "\\saftnnzodiacd", true);
        endnoteNumbering.intMap.put("\\saftnnzodiacl", 32, true);
        endnoteNumbering.objMap.put(32, "\\saftnnzodiacl", true);
        sectionLayout.intMap.put("\\sectdefaultcl", 0, true);
        sectionLayout.objMap.put(0, "\\sectdefaultcl", true);
        sectionLayout.intMap.put("\\sectspecifycl", 1, true);
        sectionLayout.objMap.put(1, "\\sectspecifycl", true);
        sectionLayout.intMap.put("\\sectspecifyl", 2, true);
        sectionLayout.objMap.put(2, "\\sectspecifyl", true);
        sectionLayout.intMap.put("\\sectspecifygenN", 3, true);
        sectionLayout.objMap.put(3, "\\sectspecifygenN", true);
    }

    /**
     * Built once from five vertical alignment keywords in this order; verticalAlignKeyword below
     * picks its keywords from its own branches rather than reading this set.
     */
    public static final AttributeSet2 verticalAlignment;
    static {
        verticalAlignment = new AttributeSet2("\\vertalt", "\\vertal", "\\vertalb", "\\vertalc", "\\vertalj");
    }

    /**
     * Casts o to Integer and looks the code up in footnotePosition only, so a non-Integer argument
     * throws ClassCastException and a null argument returns null without any lookup.
     */
    public static String keywordFor(Object o) {
        return o == null ? null : footnotePosition.nameOf((Integer) o);
    }


    /**
     * Maps 1 to \vertalc, 2 to \vertalj, 3 to \vertal and every other value, including 0 and
     * negatives, to \vertalt; e.g. type 2 fails the first test, passes the second and returns
     * \vertalj.
     */
    public static String verticalAlignKeyword(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return "\\vertalt";
                } else {
                    return "\\vertal";
                }
            } else {
                return "\\vertalj";
            }
        } else {
            return "\\vertalc";
        }
    }
}
