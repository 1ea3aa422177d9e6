/*
 * Static two-way tables between backslash border keywords and integer codes, plus a switch that
 * picks a header or footer keyword for a page kind. The static initializer fills each PropertyMap
 * twice per entry: intMap maps the keyword to its code, and objMap maps the code back to the
 * keyword. Both directions are therefore ready as soon as the class is loaded.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

public final class BorderKeywordTables {
   /**
    * Border style keywords paired with codes 1 to 27. Code 4 and code 0 have no entry, so looking
    * them up finds nothing.
    */
   public static PropertyMap borderStyleKeywords = new PropertyMap(true);
   /**
    * Width keys are digit strings whose codes do not follow their numeric order, for example "11"
    * maps to 0 and "64" maps to 1.
    */
   public static PropertyMap borderWidthKeywords = new PropertyMap(true);

   /**
    * Kinds 0, 2, 4 and 5 ignore rightPage. Kinds 1 and 3 return the "r" variant when rightPage is
    * true. Any other kind falls through to the kind 1 result, so kind 9 with rightPage false gives
    * "\\header".
    */
   public static String headerFooterKeyword(int kind, boolean rightPage) {
      switch(kind) {
      case 0:
         return "\\headerl";
      case 2:
         return "\\footerl";
      case 3:
         return rightPage ? "\\footerr" : "\\footer";
      case 4:
         return "\\headerf";
      case 5:
         return "\\footerf";
      case 1:
      default:
         return rightPage ? "\\headerr" : "\\header";
      }
   }

   static {
      PropertyMap styles = borderStyleKeywords;
      // Every keyword needs both puts. Adding only the intMap entry would let parsing work, but
      // the reverse lookup from code to keyword would miss it.
      styles.intMap.put("\\brdrs", 1, true);
      styles.objMap.put(1, "\\brdrs", true);
      styles.intMap.put("\\brdrth", 2, true);
      styles.objMap.put(2, "\\brdrth", true);
      styles.intMap.put("\\brdrdb", 3, true);
      styles.objMap.put(3, "\\brdrdb", true);
      styles.intMap.put("\\brdrdot", 6, true);
      styles.objMap.put(6, "\\brdrdot", true);
      styles.intMap.put("\\brdrdash", 7, true);
      styles.objMap.put(7, "\\brdrdash", true);
      styles.intMap.put("\\brdrhair", 5, true);
      styles.objMap.put(5, "\\brdrhair", true);
      styles.intMap.put("\\brdrinset", 27, true);
      styles.objMap.put(27, "\\brdrinset", true);
      styles.intMap.put("\\brdrdashsm", 22, true);
      styles.objMap.put(22, "\\brdrdashsm", true);
      styles.intMap.put("\\brdrdashd", 8, true);
      styles.objMap.put(8, "\\brdrdashd", true);
      styles.intMap.put("\\brdrdashdd", 9, true);
      styles.objMap.put(9, "\\brdrdashdd", true);
      styles.intMap.put("\\brdroutset", 26, true);
      styles.objMap.put(26, "\\brdroutset", true);
      styles.intMap.put("\\brdrtriple", 10, true);
      styles.objMap.put(10, "\\brdrtriple", true);
      styles.intMap.put("\\brdrtnthsg", 11, true);
      styles.objMap.put(11, "\\brdrtnthsg", true);
      styles.intMap.put("\\brdrthtnsg", 12, true);
      styles.objMap.put(12, "\\brdrthtnsg", true);
      styles.intMap.put("\\brdrtnthtnsg", 13, true);
      styles.objMap.put(13, "\\brdrtnthtnsg", true);
      styles.intMap.put("\\brdrtnthmg", 14, true);
      styles.objMap.put(14, "\\brdrtnthmg", true);
      styles.intMap.put("\\brdrthtnmg", 15, true);
      styles.objMap.put(15, "\\brdrthtnmg", true);
      styles.intMap.put("\\brdrtnthtnmg", 16, true);
      styles.objMap.put(16, "\\brdrtnthtnmg", true);
      styles.intMap.put("\\brdrtnthlg", 17, true);
      styles.objMap.put(17, "\\brdrtnthlg", true);
      styles.intMap.put("\\brdrthtnlg", 18, true);
      styles.objMap.put(18, "\\brdrthtnlg", true);
      styles.intMap.put("\\brdrtnthtnlg", 19, true);
      styles.objMap.put(19, "\\brdrtnthtnlg", true);
      styles.intMap.put("\\brdrwavy", 20, true);
      styles.objMap.put(20, "\\brdrwavy", true);
      styles.intMap.put("\\brdrwavydb", 21, true);
      styles.objMap.put(21, "\\brdrwavydb", true);
      styles.intMap.put("\\brdrdashdotstr", 23, true);
      styles.objMap.put(23, "\\brdrdashdotstr", true);
      styles.intMap.put("\\brdremboss", 24, true);
      styles.objMap.put(24, "\\brdremboss", true);
      styles.intMap.put("\\brdrengrave", 25, true);
      styles.objMap.put(25, "\\brdrengrave", true);
      PropertyMap widths = borderWidthKeywords;
      // Each width entry is also written in both directions, so the digit strings and codes 0 to 4
      // map one to one.
      widths.intMap.put("3", 3, true);
      widths.objMap.put(3, "3", true);
      widths.intMap.put("5", 2, true);
      widths.objMap.put(2, "5", true);
      widths.intMap.put("64", 1, true);
      widths.objMap.put(1, "64", true);
      widths.intMap.put("11", 0, true);
      widths.objMap.put(0, "11", true);
      widths.intMap.put("30", 4, true);
      widths.objMap.put(4, "30", true);
      // The eight strings passed here are exactly the keywords that headerFooterKeyword can
      // return.
      new AttributeSet2("\\header", "\\headerl", "\\footer", "\\footerl", "\\headerr", "\\headerf", "\\footerr", "\\footerf");
   }
}
