/*
 * Page-size property holding one of four forms: auto, a named paper with optional orientation, an
 * orientation alone, or explicit width and height. The factories parse keywords against a single
 * name table, wrap the source values in a selector list for the base property and set the decoded
 * codes. toText turns the codes back into text, checking the forms in that order.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class PageSize extends StyleProperty {
  public static LengthValue a4Size = CssValueParser.createNumber(210d, 3);
  public static LengthValue a3Size = new LengthValue(297d, 3);
  /**
   * Order is significant: indices 0 and 1 are orientations and 2 to 9 papers, and the parsers
   * derive codes from these indices, so reordering changes the stored codes.
   */
  public static final AttributeSet2 paperNames = new AttributeSet2("landscape",
      "portrait", "a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger");
  public LengthValue width;
  public LengthValue height;
  public boolean auto = false;
  public int paperCode = 0;
  public int orientationCode = 0;

  @Override
  public final void toText(StringBuilder val0) {
    // Auto takes priority over every other field.
    if (auto) {
      val0.append("auto");
      return;
    }
    // Paper code 2 with orientation 1, for example, gives "A4 landscape"; the first three names
    // are written in capitals.
    if (paperCode != 0) {
      String v2 = "";
      switch (paperCode) {
        case 1:
          v2 = "A5";
          break;
        case 2:
          v2 = "A4";
          break;
        case 3:
          v2 = "A3";
          break;
        case 4:
          v2 = "b5";
          break;
        case 5:
          v2 = "b4";
          break;
        case 6:
          v2 = "letter";
          break;
        case 7:
          v2 = "legal";
          break;
        case 8:
          v2 = "ledger";
          break;
      }
      val0.append(v2);
      if (orientationCode != 0) {
        val0.append(" ").append(orientationName());
      }
    } else if (orientationCode != 0) {
      val0.append(orientationName());
    } else {
      // Height is written only when it differs from width, so a square size prints one length;
      // with no width nothing is written.
      if (width != null) {
        width.appendTo(val0);
        if ((height != null) && !height.isSameAs(width)) {
          val0.append(" ");
          height.appendTo(val0);
        }
      }
    }
  }

  /**
   * Writes the paper code, the table index minus one, into the first slot: a key found at index 3
   * ("a4") gives 2. Orientation names and unknown keys set 0 and return false.
   */
  public static boolean parseSize(StringProperty val0, int[] val1) {
    String key = MessageFormatter.normalize(val0.value2);
    switch (paperNames.indexOf(key)) {
      case 2:
        val1[0] = 1;
        return true;
      case 3:
        val1[0] = 2;
        return true;
      case 4:
        val1[0] = 3;
        return true;
      case 5:
        val1[0] = 4;
        return true;
      case 6:
        val1[0] = 5;
        return true;
      case 7:
        val1[0] = 6;
        return true;
      case 8:
        val1[0] = 7;
        return true;
      case 9:
        val1[0] = 8;
        return true;
    }
    val1[0] = 0;
    return false;
  }

  public static PageSize ofSize(LengthValue val0, LengthValue val1) {
    CssValue[] v2 = {val0, val1};
    SelectorList v3 = new SelectorList();
    Strings.addAll(v3.items, v2);
    PageSize v1 = new PageSize(v3);
    v1.width = val0;
    v1.height = val1;
    return v1;
  }

  /**
   * Paper names are tried before orientations; a keyword matching neither returns null.
   */
  public static PageSize ofPaper(StringProperty val0) {
    int[] v2 = new int[1];
    boolean v1 = parseSize(val0, v2);
    if (v1) {
      CssValue[] v8 = {val0};
      SelectorList v9 = new SelectorList();
      Strings.addAll(v9.items, v8);
      PageSize v10 = new PageSize(v9);
      v10.paperCode = v2[0];
      v10.orientationCode = 0;
      return v10;
    }
    PageSize v6 = null;
    int[] v4 = new int[1];
    boolean v7 = parseOrientation(val0, v4);
    if (v7) {
      CssValue[] v8 = {val0};
      SelectorList v9 = new SelectorList();
      Strings.addAll(v9.items, v8);
      v6 = new PageSize(v9);
      v6.paperCode = 0;
      v6.orientationCode = v4[0];
    }
    return v6;
  }

  /**
   * Maps landscape to 1 and portrait to 2, the codes orientationName reads back.
   */
  public static boolean parseOrientation(StringProperty val0, int[] val1) {
    String key = MessageFormatter.normalize(val0.value2);
    switch (paperNames.indexOf(key)) {
      case 0:
        val1[0] = 1;
        return true;
      case 1:
        val1[0] = 2;
        return true;
    }
    val1[0] = 0;
    return false;
  }

  public static PageSize ofPaperAndOrientation(StringProperty val0,
      StringProperty val1) {
    int[] v3 = new int[1];
    int[] v5 = new int[1];
    boolean v2 = parseSize(val0, v3);
    // Both must parse; when the size fails, the orientation is not parsed at all and the result is
    // null.
    boolean v1 = (v2 && parseOrientation(val1, v5));
    PageSize v9 = null;
    if (v1) {
      CssValue[] v11 = {val0, val1};
      SelectorList v12 = new SelectorList();
      Strings.addAll(v12.items, v11);
      PageSize v10 = new PageSize(v12);
      v10.paperCode = v3[0];
      v10.orientationCode = v5[0];
      v9 = v10;
    }
    return v9;
  }

  /**
   * Wraps the shared auto value and sets the flag that toText checks first.
   */
  public static PageSize auto() {
    CssValue[] v3 = {CssValue.auto};
    SelectorList v4 = new SelectorList();
    Strings.addAll(v4.items, v3);
    PageSize v2 = new PageSize(v4);
    v2.auto = true;
    return v2;
  }

  public PageSize(SelectorList val0) {
    super(val0);
  }

  /**
   * Codes other than 1 and 2 give an empty string.
   */
  public final String orientationName() {
    if (orientationCode == 1) return "landscape";
    if (orientationCode == 2) return "portrait";
    return "";
  }

}
