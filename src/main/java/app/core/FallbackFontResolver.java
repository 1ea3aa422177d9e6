/*
 * Finds a substitute font for a character the requesting font cannot draw. findFont maps the code
 * point to one candidate list by Unicode range, then asks the resource provider for each named
 * font in order. It returns the first font whose cmap has a glyph for that code point. Every
 * candidate list ends with "Arial Unicode MS" as the last resort. The static arrays are public and
 * mutable, so any change to them affects every resolver.
 */
package app.core;

import doc.util.Strings;

public final class FallbackFontResolver {
  public static String[] defaultFallback = new String[] { "Arial Unicode MS" };
  public static String[] latinFallback = new String[] { "Arial", "Cambria Math", "MS UI Gothic", "Arial Unicode MS" };
  public static String[] symbolFallback = new String[] { "Segoe UI Symbol", "Arial Unicode MS" };
  public static String[] chineseFallback = new String[] { "Cambria Math", "MS UI Gothic", "PMingLiU", "SimSun", "Microsoft JhengHei", "Batang", "Arial Unicode MS" };
  public static String[] japaneseFallback = new String[] { "MS Mincho", "PMingLiU", "SimSun", "Microsoft JhengHei", "DotumChe", "Arial Unicode MS" };
  public static String[] arabicFallback = new String[] { "Arial", "Courier New", "Simplified Arabic Fixed", "DejaVu Sans Mono", "Arial Unicode MS" };
  public static String[] vijayaFallback = new String[] { "Vijaya", "Arial Unicode MS" };
  public static String[] vaniFallback = new String[] { "Vani", "Arial Unicode MS" };
  public static String[] kartikaFallback = new String[] { "Kartika", "Nirmala UI", "Arial Unicode MS" };
  public static String[] angsanaFallback = new String[] { "Angsana New", "Arial Unicode MS" };
  public static String[] yiFallback = new String[] { "Microsoft Yi Baiti", "Arial Unicode MS" };
  public static String[] mongolianFallback = new String[] { "Mongolian Baiti", "Arial Unicode MS" };
  public static String[] eudcFallback = new String[] { "EUDC", "Arial Unicode MS" };
  public static String[] calibriFallback = new String[] { "Calibri", "Arial Unicode MS" };
  public static String[] myanmarFallback = new String[] { "Myanmar Text", "Arial Unicode MS" };

  /**
   * Family names that steer the CJK ranges to chineseFallback. Any other family gets
   * japaneseFallback.
   */
  public static String[] cjkFonts = new String[] {
    "Times New Roman",
    "Dotum",
    "DotumChe",
    "Gulim",
    "GulimChe",
    "SimSun",
    "SimSun-ExtB",
    "NSimSun",
    "MingLiU",
    "MingLiU-ExtB",
    "MingLiU_HKSCS",
    "MingLiU_HKSCS-ExtB",
    "PMingLiU",
    "PMingLiU-ExtB",
    "Batang",
    "BatangChe",
    "Gungush",
    "GungushChe",
    "Malgun Gothic",
    "MS Gothic",
    "MS PGothic",
    "MS UI Gothic"
  };

  /**
   * Looked up by name with a second argument of 0 for each candidate, and a null result is
   * tolerated.
   */
  public ResourceProvider fontSource;

  public FallbackFontResolver(final ResourceProvider fontSource) {
    this.fontSource = fontSource;
  }

  public final Font findFont(final Font font, final int code) {
    final String[] arr;
    boolean secondChoice = false;

    // Every code point below 256 takes the Calibri list, whatever range checks follow.
    if (code < 256) {
      arr = calibriFallback;
    }
    else {
      // The symbol ranges sit inside the wider 0x2000–0x2C7F block tested next, so they must be
      // checked first. For example, 0x2605 goes to symbolFallback and 0x2100 goes to
      // latinFallback.
      if ((code >= 0x2600 && code <= 0x27BF) ||
           (code >= 0x2800 && code <= 0x28FF) ||
           (code >= 0x2B00 && code <= 0x2C5F)) {
        arr = symbolFallback;
      }
      else if (code >= 0x2000 && code <= 0x2C7F) {
        arr = latinFallback;
      }
      else if (code >= 0x2E80 && code <= 0x2EFF ||
               code >= 0x3000 && code <= 0x9FFF ||
               code >= 0xAC00 && code <= 0xD7AF ||
               code >= 0xFF00 && code <= 0xFFEF) {
        // The requesting font's own family decides between the two lists.
        for (String name : cjkFonts) {
          // Only this branch reads font.family. Equality is decided by Strings.areEqual.
          if (Strings.areEqual(name, font.family)) {
            secondChoice = true;
            break;
          }
        }
        // For example, a request from a "SimSun" font gets chineseFallback, while one from "Arial"
        // gets japaneseFallback.
        arr = !secondChoice ? japaneseFallback : chineseFallback;
      }
      else if (code >= 0x0B80 && code <= 0x0BFF) {
        arr = vijayaFallback;
      }
      else if (code >= 0x0C00 && code <= 0x0C7F) {
        arr = vaniFallback;
      }
      else if (code >= 0x0D00 && code <= 0x0D7F) {
        arr = kartikaFallback;
      }
      else if (code >= 0x0E00 && code <= 0x0E7F) {
        arr = angsanaFallback;
      }
      else if (code >= 0x0600 && code <= 0x06FF ||
               code >= 0xFB50 && code <= 0xFDFF ||
               code >= 0xFE70 && code <= 0xFEFF) {
        arr = arabicFallback;
      }
      else if (code >= 0xA000 && code <= 0xA48F) {
        arr = yiFallback;
      }
      else if (code >= 0x1800 && code <= 0x18FF) {
        arr = mongolianFallback;
      }
      else if (code >= 0x1000 && code <= 0x109F) {
        arr = myanmarFallback;
      }
      else if (code >= 0xE000 && code <= 0xF8FF ||
               code >= 0x000F0000 && code <= 0x000FFFFD ||
               code >= 0x00100000 && code <= 0x0010FFFD) {
        arr = eudcFallback;
      }
      else {
        // Catches every range not listed above, including all other code points of 256 and above.
        arr = defaultFallback;
      }
    }

    // Order within the list is the priority: a font the provider cannot supply, or one without
    // this glyph, is skipped.
    for (final String name : arr) {
      final Font fallback = this.fontSource.getFont(name, 0);
      if (fallback != null && fallback.cmap.getGlyph(code) != null) {
        return fallback;
      }
    }

    // Null means no candidate in the chosen list could draw the code point.
    return null;
  }
}
