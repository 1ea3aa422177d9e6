/*
 * Reads chart layout elements from an ElementReader. readChartProps walks the children of the
 * current element and maps each tag, by its position in ATTRIBUTE_NAMES, to a numbered property.
 * Booleans are stored as read, chMax and chPref become IndexHolder values, and the five
 * text-valued tags go through Codes lookups with fallbacks. Tags it does not handle are reported
 * and skipped. readCategories turns the cat entries inside catLst into NamedValue9 records, and
 * readLocalizedText reads a lang and val pair.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import doc.util.Strings;
import java.util.ArrayList;

public final class ChartAxisParser2 extends TagMapper {
  /**
   * Positions matter: index 0 is accepted only by readCategories, and indices 1 to 9 are the cases
   * of readChartProps.
   */
  public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2("cat", "orgChart", "chMax", "chPref", "bulletEnabled", "dir", "hierBranch", "animOne", "animLvl", "resizeHandles");
  public ElementReader reader;

  public static DefaultPropertySet readChartProps(ElementReader reader) {
    DefaultPropertySet props = new DefaultPropertySet();

    String parentName = reader.currentName();
    while (reader.nextChildOf(parentName)) {
      int index = ATTRIBUTE_NAMES.indexOf(reader.currentName());
      int key;
      Object value;
      String text;
      switch(index) {
        // Boolean tags store their value and continue, so they skip the shared setValue after the
        // switch.
        case 1:
          props.setValue(0, reader.getBool("val", false));
          continue;
        case 2:
          value = new IndexHolder(reader.getInt("val", -1));
          key = 1;
          break;
        case 3:
          value = new IndexHolder(reader.getInt("val", -1));
          key = 2;
          break;
        case 4:
          props.setValue(3, reader.getBool("val", false));
          continue;
        case 5:
          text = reader.getString("val", "norm");
          // A missing val reads as "norm", and text not in the table maps to the fallback given
          // here, 0 for this tag.
          value = Codes.NORM_MODES.getIntOrDefault(text, 0);
          key = 4;
          break;
        case 6:
          text = reader.getString("val", "norm");
          value = Codes.ALIGN_TYPES.getIntOrDefault(text, 3);
          key = 5;
          break;
        case 7:
          text = reader.getString("val", "one");
          value = Codes.BRANCH_MODES.getIntOrDefault(text, 1);
          key = 6;
          break;
        case 8:
          text = reader.getString("val", "none");
          value = Codes.CENTER_MODES.getIntOrDefault(text, 0);
          key = 7;
          break;
        case 9:
          text = reader.getString("val", "rel");
          value = Codes.MATCH_MODES.getIntOrDefault(text, 1);
          key = 8;
          break;
        // Reached for "cat", which is only read inside catLst, and for names not in
        // ATTRIBUTE_NAMES; skipping moves the reader past the whole element.
        default:
          reportUnexpectedTag(reader);
          reader.skipElement();
          continue;
      }

      props.setValue(key, value);
    }

    return props;
  }

  public static NamedValue9[] readCategories(ElementReader reader) {
    ChartAxisParser2 parser = new ChartAxisParser2(reader);
    ArrayList list = new ArrayList();

    while(reader.nextElement("catLst", 0)) {
      if (ATTRIBUTE_NAMES.indexOf(reader.currentName()) != 0) {
        reportUnexpectedTag(reader);
        reader.skipElement();
      } else {
        NamedValue9 category = new NamedValue9();
        category.name = parser.reader.getString("type", "");
        // A missing pri attribute reads as "0", so the category index becomes 0.
        category.index = FormatUtils.parseIntTrimmed(parser.reader.getString("pri", "0"));
        list.add(category);
        list.size();
      }
    }

    return Strings.toArray(list, NamedValue9.class);
  }

  public static LocalizedText readLocalizedText(ElementReader reader) {
    LocalizedText text = new LocalizedText();
    text.language = reader.getString("lang", "");
    text.value = reader.getString("val", "");
    return text;
  }

  public ChartAxisParser2(ElementReader reader) {
    this.reader = reader;
  }
}
